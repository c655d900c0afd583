/*
 * Represents one receipt document, filled by parseData from a JSON object whose keys map one to
 * one onto its five string fields. ContractModel stores instances keyed by getId(), and toString
 * labels each receipt by its term.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DocumentModel {

    private static final String TAG = "DOCUMENT_MODEL";
    private String id;
    private String paId;
    private String reference;
    private String term;
    private String url;

    /*********************************************************************************************
     * Get
     ********************************************************************************************/
    public String getId() {
        return id;
    }

    public String getPaId() {
        return paId;
    }

    public String getReference() {
        return reference;
    }

    public String getTerm() {
        return term;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // ID is read first, so a missing ID leaves every field unset; a missing later key
            // stops only the fields from that key on.
            setId(data.getString("ID"));
            setTerm(data.getString("TERME"));
            setReference(data.getString("REFERENCE"));
            setPaId(data.getString("PAID"));
            setUrl(data.getString("URL"));

        } catch (JSONException e) {
            // Only logged; no exception reaches the caller.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPaId(String paId) {
        this.paId = paId;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTerm(String term) {
        this.term = term;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // A null term prints as the text null after the label.
        return "Ma quittance N° " + term;
    }
}
