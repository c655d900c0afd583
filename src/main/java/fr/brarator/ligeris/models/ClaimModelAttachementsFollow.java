/*
 * Carries the same four keyed text fields as ClaimModelAttachements. Unlike that class, when
 * Jackson writes it out, properties that are null or empty strings are left out of the JSON.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops both null and "" values on serialization, so an entry with only NOM set is
 * written as a one-key object. Reading is not affected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public class ClaimModelAttachementsFollow {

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
