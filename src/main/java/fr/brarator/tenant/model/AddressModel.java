/*
 * Reads one address text from a JSON object's "adresse_complete" key into fullAddress. When the
 * key is missing, the JSONException is only logged and the field keeps its previous value.
 */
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

    /**
     * Setters
     */
    public void parseData(JSONObject jsonObject) {
        try {
            fullAddress = jsonObject.getString("adresse_complete");
        } catch (JSONException e) {
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }
}
