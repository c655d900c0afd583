/*
 * Carries the contact details of the customer service team handling a contract, filled from one
 * JSON object by parseData. The flat string fields come from uppercase keys, while a nested
 * ADRESSE object contributes only its adresse_complete text to fullAddress. The address field of
 * type AddressModel is never touched by parseData and changes only through setAddress.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerSupportModel {

    private static final String TAG = "CUSTOMER_SUPPORT_MODEL";

    /**
     * Les informations contacts du service client
     */
    private AddressModel address;
    private String userId;
    private String identityId;
    private String lastName;
    private String firstName;
    private String fullName;
    private String birthDate;
    private String email;
    private String homePhone;
    private String mobilePhone;
    private String workPhone;
    private String fullAddress;


    /*********************************************************************************************
     * Get
     ********************************************************************************************/

    public AddressModel getAddress() {
        return address;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getUserId() {
        return userId;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // Keys are read in this order and the first missing one throws JSONException, leaving
            // that field and every later one, fullAddress included, at its previous value.
            setUserId(data.getString("ID_UTILISATEUR"));
            setIdentityId(data.getString("ID_IDENTITE"));
            setLastName(data.getString("NOM"));
            setFirstName(data.getString("PRENOM"));
            setFullName(data.getString("NOM_COMPLET"));
            setEmail(data.getString("EMAIL"));
            setHomePhone(data.getString("TELEPHONE_DOMICILE"));
            setMobilePhone(data.getString("TELEPHONE_MOBILE"));
            setWorkPhone(data.getString("TELEPHONE_TRAVAIL"));
            setBirthDate(data.getString("DATE_DE_NAISSANCE"));

            // isNull is true both when ADRESSE is absent and when it holds JSON null; in either
            // case fullAddress is left unchanged instead of parsing failing.
            if (!data.isNull("ADRESSE")){

                // On récupère le JSON
                JSONObject json = data.getJSONObject("ADRESSE");
                // Only the full address line is kept; other keys inside ADRESSE are ignored. A
                // missing adresse_complete throws and ends parsing here.
                setFullAddress(json.getString("adresse_complete"));
            }

        } catch (JSONException e) {
            // Logged at verbose level and swallowed, so the object may stay partly filled.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setAddress(AddressModel address) {
        this.address = address;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }
}
