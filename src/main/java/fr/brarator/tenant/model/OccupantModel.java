/*
 * Holds one occupant listed on a contract, read by parseData from a JSON object and stored by
 * ContractModel under the value of ID_LOCATAIRE. Civility and kinship each arrive as a label and
 * an id from separate keys. toString builds the display name from the two name fields.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import fr.brarator.library.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class OccupantModel {

    private static final String TAG = "OCCUPANT_MODEL";


    private String id;
    /**
     * Not read by parseData, so it is null until setSigning is called, and unboxing it before then
     * throws NullPointerException.
     */
    private Boolean signing;
    private String lastName;
    private String firstName;
    private String civility;
    private String civilityId;
    private String kinship;
    private String kinshipId;
    private String birthDate;
    /**
     * Raw AVATAR text; nothing here checks its form.
     */
    private String avatar;




    /*********************************************************************************************
     * Get
     ********************************************************************************************/

    public String getAvatar() {
        return avatar;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getCivility() {
        return civility;
    }

    public String getCivilityId() {
        return civilityId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getKinship() {
        return kinship;
    }

    public String getKinshipId() {
        return kinshipId;
    }

    public String getLastName() {
        return lastName;
    }

    public Boolean getSigning() {
        return signing;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // The id comes from ID_LOCATAIRE, which ContractModel.addOccupant uses as the map key
            // through getId(). A missing key throws JSONException here and leaves this field and
            // all later ones unchanged.
            setId(data.getString("ID_LOCATAIRE"));
            // ABREVIATION holds the civility label while CIVILITY_ID holds its id; likewise
            // LIBELLE_PARENTE and LIEN_PARENTE below feed kinship and kinshipId.
            setCivility(data.getString("ABREVIATION"));
            setCivilityId(data.getString("CIVILITY_ID"));
            setLastName(data.getString("NOM"));
            setFirstName(data.getString("PRENOM"));
            setBirthDate(data.getString("DATE_DE_NAISSANCE"));
            setKinship(data.getString("LIBELLE_PARENTE"));
            setKinshipId(data.getString("LIEN_PARENTE"));
            setAvatar(data.getString("AVATAR"));

        } catch (JSONException e) {
            // Only logged; no exception reaches the caller.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public void setCivilityId(String civilityId) {
        this.civilityId = civilityId;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setKinship(String kinship) {
        this.kinship = kinship;
    }

    public void setKinshipId(String kinshipId) {
        this.kinshipId = kinshipId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setSigning(Boolean signing) {
        this.signing = signing;
    }

    @Override
    public String toString() {
        // Last name, then first name, separated by a space. Each part goes through
        // Utils.nullFilter before being joined.
        return Utils.nullFilter(lastName)+" "+Utils.nullFilter(firstName);
    }
}
