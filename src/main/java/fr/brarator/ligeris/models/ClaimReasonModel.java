/*
 * Holds one reason read from JSON as an identifier and a label, keyed ID and LIBELLE, with unknown
 * keys skipped. Instances fill the reasons lists of the claim kind models.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimReasonModel {

    @JsonProperty("ID")
    private String ID;
    @JsonProperty("LIBELLE")
    private String LIBELLE;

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
}
