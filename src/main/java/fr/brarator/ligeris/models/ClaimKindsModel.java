/*
 * Maps the same JSON shape as ClaimKindModel, with identical fields, keys and accessors, so one
 * payload binds to either class. The two types are not related by inheritance, so neither can be
 * assigned to the other.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimKindsModel {



    @JsonProperty("ID")
    private String ID;
    @JsonProperty("LIBELLE")
    private String LIBELLE;
    @JsonProperty("REFERENCE")
    private String REFERENCE;
    /**
     * Bound through getReason and setReason under the key reason, since the field itself has no
     * annotation.
     */
    private ArrayList<ClaimReasonModel> reasons;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    public void setLIBELLE(String value) {
        this.LIBELLE = value;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String value) {
        this.REFERENCE = value;
    }

    public ArrayList<ClaimReasonModel> getReason() {
        return reasons;
    }

    public void setReason(ArrayList<ClaimReasonModel> reasons) {
        this.reasons = reasons;
    }
}
