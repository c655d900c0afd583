/*
 * Holds one civility entry read from JSON by Jackson, with five text fields mapped to upper-case
 * keys and unknown keys skipped. Its toString yields only the label, so that is how the object
 * reads wherever it is turned into text.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CivilityModel {
    @JsonProperty("ABREVIATION")
    private String abreviation;
    @JsonProperty("ID")
    private String id;
    @JsonProperty("INTRANET")
    private String intranet;
    @JsonProperty("LIBELLE")
    private String libelle;
    @JsonProperty("REFERENCE")
    private String reference;

    /**
     * Lets Jackson instantiate the class before it fills the annotated fields.
     */
    public CivilityModel() {
    }

    public String getAbreviation() {
        return abreviation;
    }

    public void setAbreviation(String abreviation) {
        this.abreviation = abreviation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntranet() {
        return intranet;
    }

    public void setIntranet(String intranet) {
        this.intranet = intranet;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Returns libelle as is, so a model without a label returns null here, and string
     * concatenation then prints the text null.
     */
    @Override
    public String toString() {
        return libelle;
    }
}
