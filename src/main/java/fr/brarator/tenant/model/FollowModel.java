/*
 * Holds one follow-up entry on a request, read by parseData from a JSON object with eight string
 * keys. toString returns the follow-up comment, so a list of these shows each entry's comment
 * text. The id field is not read from JSON; only setId assigns it.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class FollowModel {

    private static final String TAG = "DOCUMENT_MODEL";

    private String id;
    private String claimId;
    private String date;
    private String state;
    private String comment;
    private String supplierComment;
    private String who;
    private String dateSeen;
    private String tmpSolution;

    /*********************************************************************************************
     * Get
     ********************************************************************************************/
    public String getClaimId() {
        return claimId;
    }

    public String getComment() {
        return comment;
    }

    public String getDate() {
        return date;
    }

    public String getDateSeen() {
        return dateSeen;
    }

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public String getSupplierComment() {
        return supplierComment;
    }

    public String getTmpSolution() {
        return tmpSolution;
    }

    public String getWho() {
        return who;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // ID_DEMANDE goes to claimId, not id. A missing key throws JSONException and leaves
            // that field and all later ones at their previous values.
            setClaimId(data.getString("ID_DEMANDE"));
            setDate(data.getString("DATE"));
            setState(data.getString("ETAT"));
            setComment(data.getString("COM_SUIVI"));
            setSupplierComment(data.getString("COM_SUPPL"));
            setWho(data.getString("QUI"));
            // DATE_SEEN and TMP_SOLUTION are kept as raw text, like every other field here.
            setDateSeen(data.getString("DATE_SEEN"));
            setTmpSolution(data.getString("TMP_SOLUTION"));

        } catch (JSONException e) {
            // Only logged; the caller still holds the partly filled object.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setClaimId(String claimId) {
        this.claimId = claimId;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDateSeen(String dateSeen) {
        this.dateSeen = dateSeen;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setSupplierComment(String supplierComment) {
        this.supplierComment = supplierComment;
    }

    public void setTmpSolution(String tmpSolution) {
        this.tmpSolution = tmpSolution;
    }

    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public String toString() {
        // Returns the comment reference unchanged, so it is null until COM_SUIVI has been read or
        // setComment called.
        return comment;
    }
}
