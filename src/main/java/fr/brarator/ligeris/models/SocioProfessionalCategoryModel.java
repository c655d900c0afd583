/*
 * Holds one category bound by Jackson from the keys INTRANET, LIBELLE, REFERENCE and ID, with
 * unknown keys ignored.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SocioProfessionalCategoryModel {

    @JsonProperty("INTRANET")
    private String intranet;

    @JsonProperty("LIBELLE")
    private String libelle;

    @JsonProperty("REFERENCE")
    private String reference;

    @JsonProperty("ID")
    private String id;

    public SocioProfessionalCategoryModel() {
    }

    /**
     * Builds an instance that carries only an id; the label stays null, so toString returns null
     * for it.
     */
    public SocioProfessionalCategoryModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getIntranet() {
        return intranet;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getReference() {
        return reference;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIntranet(String intranet) {
        this.intranet = intranet;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    /**
     * Returns the label, so any text built through string conversion shows the label, or null when
     * it is unset.
     */
    @Override
        public String toString() {
        return libelle;
    }
}
