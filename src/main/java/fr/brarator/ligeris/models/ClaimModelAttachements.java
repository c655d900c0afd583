/*
 * Holds one attachment entry read from JSON as four text fields keyed DONNEES, NOM, TAILLE and
 * TYPE, with unknown keys skipped. It has no explicit constructor, so Jackson uses the implicit
 * no-argument one.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimModelAttachements {

    /**
     * Kept as a String like the other fields, so whatever form the payload uses is stored
     * unchanged.
     */
    @JsonProperty("DONNEES")
    private String DONNEES;
    @JsonProperty("NOM")
    private String NOM;
    @JsonProperty("TAILLE")
    private String TAILLE;
    @JsonProperty("TYPE")
    private String TYPE;

    public String getDONNEES() {
        return DONNEES;
    }

    public void setDONNEES(String value) {
        this.DONNEES = value;
    }

    public String getNOM() {
        return NOM;
    }

    public void setNOM(String value) {
        this.NOM = value;
    }

    public String getTAILLE() {
        return TAILLE;
    }

    public void setTAILLE(String value) {
        this.TAILLE = value;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }
}
