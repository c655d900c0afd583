/*
 * Holds one claim type read from JSON by Jackson: the ID and LIBELLE strings plus a list of
 * ClaimKindsModel entries. Plain getters and setters store and return them without checks, and
 * unknown keys are skipped.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimTypesModel {

    @JsonProperty("ID")
    private String ID;

    @JsonProperty("LIBELLE")
    private String LIBELLE;

    private ArrayList<ClaimKindsModel> kinds;

    public ClaimTypesModel() {
    }

    public String getID() {
        return ID;
    }

    public ArrayList<ClaimKindsModel> getKind() {
        return kinds;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setKind(ArrayList<ClaimKindsModel> kind) {
        this.kinds = kind;
    }

    public void setLIBELLE(String LIBELLE) {
        this.LIBELLE = LIBELLE;
    }

}
