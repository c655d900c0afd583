package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A kinship tie of the kinship_ties list, shown by its label.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KinshipTies {
    /**
     * Jackson matches keys by exact case, so "ID" and "LIBELLE" must stay upper case.
     */
    @JsonProperty("ID")
    private String id;
    @JsonProperty("LIBELLE")
    private String libelle;

    public KinshipTies() {
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        // Null when the JSON has no "LIBELLE".
        return libelle;
    }
}
