/*
 * Holds one caretaker's identity, contact details and address, filled either from a server JSON
 * object by parseData or field by field through the setters. parseData reads each key in a fixed
 * order and hands the nested address object to AddressModel.parseData, so a caretaker and its
 * address are built in one call.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a caretaker
 */
public class CaretakerModel {

    /**
     * Variables
     */
    private static final String TAG = "CARETAKER_MODEL";

    private String userId;
    private String identityId;
    private String lastName;
    private String firstName;
    private String fullName;
    private String email;
    private String homePhone;
    private String mobilePhone;
    private String workPhone;
    private String birthDate;

    /**
     * Stays null unless parseData finds a non-null ADRESSE entry or setAddress is called, so
     * callers must check it before use.
     */
    private AddressModel address;

    /**
     * Getters
     */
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
     * Setters
     */
    public void parseData(JSONObject jsonObject)
    {
        try
        {
            // getString throws JSONException when a key is absent, and the reads run in this
            // order, so a missing key stops the rest: without PRENOM, for example, userId,
            // identityId and lastName are set, while firstName through birthDate keep their
            // previous values.
            setUserId(jsonObject.getString("ID_UTILISATEUR"));
            setIdentityId(jsonObject.getString("ID_IDENTITE"));

            setLastName(jsonObject.getString("NOM"));
            setFirstName(jsonObject.getString("PRENOM"));
            setFullName(jsonObject.getString("NOM_COMPLET"));
            setEmail(jsonObject.getString("EMAIL"));
            setHomePhone(jsonObject.getString("TELEPHONE_DOMICILE"));
            setMobilePhone(jsonObject.getString("TELEPHONE_MOBILE"));
            setWorkPhone(jsonObject.getString("TELEPHONE_TRAVAIL"));
            setBirthDate(jsonObject.getString("DATE_DE_NAISSANCE"));

            // isNull is true both when ADRESSE is missing and when it maps to JSON null, so
            // neither case throws; a present value that is not an object makes getJSONObject throw
            // into the catch.
            if(!jsonObject.isNull("ADRESSE"))
            {
                JSONObject addressObject = jsonObject.getJSONObject("ADRESSE");
                AddressModel address = new AddressModel();
                address.parseData(addressObject);
                setAddress(address);
            }
        }
        catch(JSONException e)
        {
            // The failure is only logged at verbose level and not rethrown, so the caller gets
            // back a partly filled model with no sign that parsing stopped.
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
