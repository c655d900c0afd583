/*
 * Models one claim category and the types under it, built from a server JSON object. parse first
 * puts a placeholder type at index 0, whose chain holds a placeholder kind and reason, then
 * appends one ClaimTypeModel per numbered entry of the types object, each parsed by
 * ClaimTypeModel.parse.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represents a claim category
 */
public class ClaimCategoryModel {

    /**
     * Variables
     */
    private static final String TAG = "CLAIM_CATEGORY_MODEL";

    private String id;
    private String reference;
    private String name;
    /**
     * Starts empty rather than null, so addType works before any parse; on a fresh instance, index
     * 0 after parse is the placeholder type.
     */
    private List<ClaimTypeModel> types = new ArrayList<>();

    public void addType(ClaimTypeModel type) {
        types.add(type);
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

    public String getReference() {
        return reference;
    }

    public ClaimTypeModel getType(int index) {
        return types.get(index);
    }

    public List<ClaimTypeModel> getTypes() {
        return types;
    }

    /**
     * Setters
     */
    public void parse(JSONObject jsonObject) {
        // The placeholders carry null ids at every level, so a selection left on index 0 can be
        // told apart from a real choice by its null id.
        ClaimReasonModel defaultReason = new ClaimReasonModel();
        defaultReason.setId(null);
        defaultReason.setName("Sélectionnez un problème");

        ClaimKindModel defaultKind = new ClaimKindModel();
        defaultKind.setId(null);
        defaultKind.setName("Sélectionnez une nature");
        defaultKind.addReason(defaultReason);

        ClaimTypeModel defaultType = new ClaimTypeModel();
        defaultType.setId(null);
        defaultType.setName("Sélectionnez un sujet");
        defaultType.addKind(defaultKind);

        // Added before the try block, so the placeholder is present even when the JSON read fails;
        // each parse call appends another one, so parse expects a fresh instance.
        addType(defaultType);

        try {
            setId(jsonObject.getString("ID"));
            setName(jsonObject.getString("LIBELLE"));
            setReference(jsonObject.getString("REFERENCE"));

            if(!jsonObject.isNull("types"))
            {
                JSONObject typesObject = jsonObject.getJSONObject("types");
                // Entries are read as param_0 to param_(n-1), with n the key count: for two keys,
                // i takes 0 and 1; keys param_0 and param_2 make getJSONObject throw at i = 1,
                // keeping the types parsed so far.
                for(int i = 0; i < typesObject.length(); i++)
                {
                    JSONObject typeObject = typesObject.getJSONObject("param_" + i);
                    ClaimTypeModel type = new ClaimTypeModel();
                    type.parse(typeObject);
                    addType(type);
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

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTypes(List<ClaimTypeModel> types) {
        this.types = types;
    }

    @Override
    public String toString() {
        return name;
    }
}
