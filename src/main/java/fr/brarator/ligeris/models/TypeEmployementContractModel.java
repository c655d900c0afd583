/*
 * Holds one contract type bound by Jackson from the keys LABEL, REFERENCE, VISIBILITY and ID, with
 * unknown keys ignored.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TypeEmployementContractModel {

    /**
     * The JSON key here is LABEL, not LIBELLE as in the category model, even though the field is
     * named libelle.
     */
    @JsonProperty("LABEL")
    private String libelle;

    @JsonProperty("REFERENCE")
    private String reference;

    @JsonProperty("VISIBILITY")
    private String visibility;

    @JsonProperty("ID")
    private String id;

    public TypeEmployementContractModel() {
    }

    /**
     * Creates an instance with only an id set, so toString, which returns libelle, gives null for
     * it.
     */
    public TypeEmployementContractModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getReference() {
        return reference;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        return libelle;
    }
}
