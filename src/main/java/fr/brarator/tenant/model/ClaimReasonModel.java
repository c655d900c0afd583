/*
 * Fills an id and a display name from a JSON object's "ID" and "LIBELLE" keys. toString returns
 * that name, so the name is what shows wherever the object is printed as text.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a claim reason
 */
public class ClaimReasonModel {

    /**
     * Variables
     */
    private static final String TAG = "CLAIM_REASON_MODEL";

    private String id;
    private String name;

    /**
     * Setters
     */
    public void parse(JSONObject jsonObject) {
        try {
            setId(jsonObject.getString("ID"));
            // The id is stored before the name is read, so a JSON object missing only "LIBELLE"
            // leaves the new id paired with the old name.
            setName(jsonObject.getString("LIBELLE"));
        } catch (JSONException e) {
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
