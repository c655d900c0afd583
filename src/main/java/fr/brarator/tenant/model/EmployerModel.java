/*
 * Holds an employer record read from a JSON object whose keys, unlike the other models here, are
 * lowercase. parseData copies six strings, then builds an AddressModel and hands it the nested
 * adresse object when one is present.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class EmployerModel {

    private static final String TAG = "EMPLOYER_MODEL";

    /*-----------------------------------------------------------------------------------------*
     * Private properties
     *-----------------------------------------------------------------------------------------*/

    // Information
    private String id;
    private String name;
    private String contractType;
    private String nature;
    private String phone;
    private String fax;

    private AddressModel address;

    /*********************************************************************************************
     * Get
     ********************************************************************************************/

    public AddressModel getAddress() {
        return address;
    }

    public String getContractType() {
        return contractType;
    }

    public String getFax() {
        return fax;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNature() {
        return nature;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // A missing key throws JSONException at that point, so the address step below is
            // skipped and address keeps its earlier value.
            setId(data.getString("id"));
            setName(data.getString("employeur"));
            setContractType(data.getString("typeContrat"));
            setNature(data.getString("nature"));
            setPhone(data.getString("telephone"));
            setFax(data.getString("fax"));

            // A new AddressModel is created even when adresse is absent or JSON null, so a parse
            // that reaches setAddress always leaves a non-null address, possibly with nothing
            // filled in.
            AddressModel address = new AddressModel();
            if (!data.isNull("adresse")){
                // On le parse
                address.parseData(data.getJSONObject("adresse"));
            }
            // If adresse is present but not a JSON object, getJSONObject throws and this
            // assignment is skipped.
            setAddress(address);

        } catch (JSONException e) {
            // Swallowed after a verbose log entry.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setContractType(String contractType) {
        this.contractType = contractType;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
