/*
 * Holds one category read from JSON: five keyed text fields plus a list of ClaimTypesModel
 * entries. The list field has no @JsonProperty, so Jackson binds it through the public getType and
 * setType methods.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimCategoryModel {

    @JsonProperty("ID")
    private String ID;
    @JsonProperty("INTRANET")
    private String INTRANET;
    @JsonProperty("LIBELLE")
    private String LIBELLE;
    /**
     * Kept as a String. Compared as text, "10" sorts before "9", so the value must be parsed
     * before any numeric ordering.
     */
    @JsonProperty("ORDER_INDEX")
    private String ORDER_INDEX;
    @JsonProperty("REFERENCE")
    private String REFERENCE;
    /**
     * With Jackson's default naming, the JSON key for this list is type, taken from getType and
     * setType, not types. Nothing here creates the list, so it is null until set.
     */
    private ArrayList<ClaimTypesModel> types;

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getINTRANET() {
        return INTRANET;
    }

    public void setINTRANET(String value) {
        this.INTRANET = value;
    }

    public String getLIBELLE() {
        return LIBELLE;
    }

    public void setLIBELLE(String value) {
        this.LIBELLE = value;
    }

    public String getORDER_INDEX() {
        return ORDER_INDEX;
    }

    public void setORDER_INDEX(String value) {
        this.ORDER_INDEX = value;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String value) {
        this.REFERENCE = value;
    }

    public ArrayList<ClaimTypesModel> getType() {
        return types;
    }

    public void setType(ArrayList<ClaimTypesModel> types) {
        this.types = types;
    }
}
