/*
 * Carries one follow-up entry of a claim, filled either by Jackson from its upper-case JSON keys
 * or by hand through parseData with an org.json object. Both paths store every value as a raw
 * string, and Jackson ignores keys it does not know. The id field has no key annotation, so
 * Jackson can reach it only through getId and setId under the name id, and parseData never sets
 * it.
 */
package fr.brarator.ligeris.models;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FollowModel {

    private static final String TAG = "DOCUMENT_MODEL";

    @JsonProperty("ID_DEMANDE")
    private String claimId;

    @JsonProperty("COM_SUIVI")
    private String comment;

    @JsonProperty("DATE")
    private String date;

    @JsonProperty("DATE_SEEN")
    private String dateSeen;

    private String id;

    @JsonProperty("ETAT")
    private String state;

    @JsonProperty("COM_SUPPL")
    private String supplierComment;

    @JsonProperty("TMP_SOLUTION")
    private String tmpSolution;

    @JsonProperty("QUI")
    private String who;

    public FollowModel() {
    }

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
     * Reads the eight keys in a fixed order, and getString throws on the first missing key. Fields
     * read before that key keep their new values, the rest keep their old ones, and the failure is
     * only logged at verbose level. Example: if COM_SUIVI is absent, the claim id, date and state
     * are set, but the comment and the four fields after it are untouched.
     */
    public void parseData(JSONObject jsonObject) {
        try {
            setClaimId(jsonObject.getString("ID_DEMANDE"));
            setDate(jsonObject.getString("DATE"));
            setState(jsonObject.getString("ETAT"));
            setComment(jsonObject.getString("COM_SUIVI"));
            setSupplierComment(jsonObject.getString("COM_SUPPL"));
            setWho(jsonObject.getString("QUI"));
            setDateSeen(jsonObject.getString("DATE_SEEN"));
            setTmpSolution(jsonObject.getString("TMP_SOLUTION"));
        } catch (JSONException e) {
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

    /**
     * Returns the comment text, so string conversion yields null when no comment has been set.
     */
    @Override
    public String toString() {
        return comment;
    }
}
