/*
 * Models one claim type and its kinds, parsed from a server JSON object, and sits between
 * ClaimCategoryModel and ClaimKindModel in the claim tree. parse adds a placeholder kind holding a
 * placeholder reason at index 0, then appends one ClaimKindModel per numbered entry of the kinds
 * object, and each of those adds its own placeholder reason.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a claim type
 */
public class ClaimTypeModel {

    /**
     * Variables
     */
    private static final String TAG = "CLAIM_TYPE_MODEL";

    private String id;
    private String reference;
    private String name;
    private List<ClaimKindModel> kinds = new ArrayList<>();

    public void addKind(ClaimKindModel kind) {
        kinds.add(kind);
    }

    /**
     * Getters
     */
    public String getId() {
        return id;
    }

    public ClaimKindModel getKind(int index) {
        return kinds.get(index);
    }

    public List<ClaimKindModel> getKinds() {
        return kinds;
    }

    public String getName() {
        return name;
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

        ClaimKindModel defaultKind = new ClaimKindModel();
        defaultKind.setId(null);
        defaultKind.setName("Sélectionnez une nature");
        defaultKind.addReason(defaultReason);

        // Added before the try block, so the placeholder remains after a failed read; each parse
        // call adds another one.
        addKind(defaultKind);

        try {
            setId(jsonObject.getString("ID"));
            // Unlike the category and kind parsers, this one does not read REFERENCE, so reference
            // stays null unless setReference is called.
            setName(jsonObject.getString("LIBELLE"));

            if(!jsonObject.isNull("kinds"))
            {
                JSONObject kindsObject = jsonObject.getJSONObject("kinds");
                // Uses the same param_i numbering as the other parsers: with keys param_0 to
                // param_2, length is 3 and i takes 0, 1 and 2; a gap throws and ends the loop
                // early.
                for(int i = 0; i < kindsObject.length(); i++)
                {
                    JSONObject kindObject = kindsObject.getJSONObject("param_" + i);

                    ClaimKindModel kind = new ClaimKindModel();
                    kind.parse(kindObject);
                    addKind(kind);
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

    public void setKinds(List<ClaimKindModel> kinds) {
        this.kinds = kinds;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public String toString() {
        // Returns the name, so the placeholder prints its prompt text, and a type whose parse
        // failed before LIBELLE returns null.
        return name;
    }
}
