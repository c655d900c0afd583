package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a postal address
 */
public class AddressModel {

    /**
     * Variables
     */
    private static final String TAG = "ADDRESS_MODEL";

    private String fullAddress;
    private String street1;
    private String street2;
    private String street3;
    private String zipCode;
    private String city;
    private String country;

    /**
     * Setters
     */
    public void parseData(JSONObject jsonObject) {
        try {
            // Only the whole address is required; the parts are read when present.
            fullAddress = jsonObject.getString("adresse_complete");
            street1 = jsonObject.optString("adresse1", null);
            street2 = jsonObject.optString("adresse2", null);
            street3 = jsonObject.optString("adresse3", null);
            zipCode = jsonObject.optString("code_postal", null);
            city = jsonObject.optString("ville", null);
            country = jsonObject.optString("pays", null);
        } catch (JSONException e) {
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }
}
