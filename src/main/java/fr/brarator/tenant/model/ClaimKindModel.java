/*
 * Models one claim kind and its reasons, parsed from a server JSON object. parse puts a
 * placeholder reason with a null id at index 0, then appends one ClaimReasonModel per numbered
 * entry of the reasons object.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a claim kind
 */
public class ClaimKindModel {

    /**
     * Variables
     */
    private static final String TAG = "CLAIM_KIND_MODEL";

    private String id;
    private String reference;
    private String name;
    private List<ClaimReasonModel> reasons = new ArrayList<>();

    public void addReason(ClaimReasonModel reason) {
        reasons.add(reason);
    }

    /**
     * Getters
     */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ClaimReasonModel getReason(int index) {
        return reasons.get(index);
    }

    public List<ClaimReasonModel> getReasons() {
        return reasons;
    }

    public String getReference() {
        return reference;
    }

    /**
     * Setters
     */
    public void parse(JSONObject jsonObject) {
        ClaimReasonModel defaultReason = new ClaimReasonModel();
        defaultReason.setId(null);
        defaultReason.setName("Sélectionnez un problème");
        // Added before the try block, so the placeholder survives a failed read; repeated parse
        // calls append more placeholders.
        addReason(defaultReason);

        try {
            setId(jsonObject.getString("ID"));
            setName(jsonObject.getString("LIBELLE"));
            // If ID, LIBELLE or REFERENCE is absent, getString throws and the reasons are never
            // read, leaving only the placeholder in the list.
            setReference(jsonObject.getString("REFERENCE"));

            if(!jsonObject.isNull("reasons"))
            {
                JSONObject reasonsObject = jsonObject.getJSONObject("reasons");
                // Reads param_0 up to param_(length-1); a missing index throws and stops the loop,
                // keeping the reasons added before it.
                for(int i = 0; i < reasonsObject.length(); i++)
                {
                    JSONObject reasonObject = reasonsObject.getJSONObject("param_" + i);
                    ClaimReasonModel reason = new ClaimReasonModel();
                    reason.parse(reasonObject);
                    addReason(reason);
                }
            }
        }
        catch(JSONException e)
        {
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReasons(List<ClaimReasonModel> reasons) {
        this.reasons = reasons;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public String toString() {
        // Returns the name, so the placeholder prints its prompt text, and a kind whose parse
        // failed before LIBELLE returns null.
        return name;
    }
}
