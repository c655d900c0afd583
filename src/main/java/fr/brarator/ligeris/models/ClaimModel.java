/*
 * Holds one claim record as read from JSON: a set of text fields, each bound by @JsonProperty to
 * an upper-case key, and four lists of attachment, follow-up and type entries that have no
 * annotation. Several Java names differ from their keys, for example CC_supplier for SUPPLIER and
 * natureClaim for NATURE, so a search for a key must use the annotation, not the field name.
 * Setters store what they receive and getters hand back the stored value, with no parsing, checks
 * or copies.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ClaimModel {

    /**
     * Like every text field in this class, holds the JSON value as a String. With Jackson's
     * default coercion a number or boolean arrives as its text, and an absent key leaves null.
     */
    @JsonProperty("AVAILABILITY")
    private String AVAILABILITY;
    @JsonProperty("CATEGORY")
    private String CATEGORY;
    @JsonProperty("CC_FAX")
    private String CC_FAX;
    @JsonProperty("CC_NAME")
    private String CC_NAME;
    @JsonProperty("CC_PHONE")
    private String CC_PHONE;
    /**
     * No getter or setter is declared for this field. Jackson still reads and writes it directly
     * through the annotation under the key SUPPLIER.
     */
    @JsonProperty("SUPPLIER")
    private String CC_supplier;
    @JsonProperty("COMMENT")
    private String COMMENT;
    @JsonProperty("DATE")
    private String DATE;
    /**
     * The field name drops the final E of its key ETAT_DEMANDE. Its getter and setter follow the
     * field name, so Java code and JSON use different spellings.
     */
    @JsonProperty("ETAT_DEMANDE")
    private String ETAT_DEMAND;
    @JsonProperty("EXISTS_VISIBLE_RESPONSE")
    private String EXISTS_VISIBLE_RESPONSE;
    @JsonProperty("FIRSTNAME")
    private String FIRSTNAME;
    @JsonProperty("ID_AUTHOR")
    private String ID_AUTHOR;
    @JsonProperty("ID_CONTRACT")
    private String ID_CONTRACT;
    @JsonProperty("ID_CURRENT_USER")
    private String ID_CURRENT_USER;
    @JsonProperty("ID_DEMANDE")
    private String ID_DEMANDE;
    @JsonProperty("ID_EVENEMENT")
    private String ID_EVENEMENT;
    @JsonProperty("ID_FOURNISSEUR")
    private String ID_FOURNISSEUR;
    @JsonProperty("ID_IDENTITY")
    private String ID_IDENTITY;
    @JsonProperty("ID_IDENTITY_CREATE")
    private String ID_IDENTITY_CREATE;
    @JsonProperty("ID_PATRIMOINE")
    private String ID_PATRIMOINE;
    @JsonProperty("MOTIF")
    private String MOTIF;
    @JsonProperty("NAME")
    private String NAME;
    @JsonProperty("NUMERO_PH")
    private String NUMERO_PH;
    @JsonProperty("REFERENCE")
    private String REFERENCE;
    @JsonProperty("REFERENCE_DEMAND_CATEGORY")
    private String REFERENCE_DEMAND_CATEGORY;
    @JsonProperty("REFERENCE_DEMAND_TYPE")
    private String REFERENCE_DEMAND_TYPE;
    @JsonProperty("SOC_LIBELLE")
    private String SOC_LIBELLE;
    @JsonProperty("STATUS")
    private String STATUS;
    @JsonProperty("SUBJECT")
    private String SUBJECT;
    @JsonProperty("TEMP_DEMAND")
    private String TEMP_DEMAND;
    @JsonProperty("TYPE")
    private String TYPE;
    @JsonProperty("UG_ADDRESS")
    private String UG_ADDRESS;
    @JsonProperty("UG_LIBELLE")
    private String UG_LIBELLE;
    /**
     * Bound to the key NATURE, while its accessors are named getNature and setNature, matching
     * neither the field nor the key.
     */
    @JsonProperty("NATURE")
    private String natureClaim;
    /**
     * Carries no annotation, so Jackson binds it through getAttachements and setAttachements under
     * the key attachements. Elements are ClaimModelAttachements instances.
     */
    private ArrayList<ClaimModelAttachements> attachements;
    /**
     * Bound through its accessors under the key attachementsFollow. Its elements omit null or
     * empty values when written back to JSON.
     */
    private ArrayList<ClaimModelAttachementsFollow> attachementsFollow;
    /**
     * Java code can only read this list, since the class declares a getter but no setter for it.
     */
    private ArrayList<ClaimTypesModel> claimTypeList;
    /**
     * Bound through getFollows and setFollows under the key follows; null until set.
     */
    private ArrayList<FollowModel> follows;

    public String getAVAILABILITY() {
        return AVAILABILITY;
    }

    public void setAVAILABILITY(String value) {
        this.AVAILABILITY = value;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through the result changes
     * this model.
     */
    public ArrayList<ClaimModelAttachements> getAttachements() {
        return attachements;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later changes to that list
     * show up here.
     */
    public void setAttachements(ArrayList<ClaimModelAttachements> attachements) {
        this.attachements = attachements;
    }

    public ArrayList<ClaimModelAttachementsFollow> getAttachementsFollow() {
        return attachementsFollow;
    }

    public void setAttachementsFollow(ArrayList<ClaimModelAttachementsFollow> attachementsFollow) {
        this.attachementsFollow = attachementsFollow;
    }

    public String getCATEGORY() {
        return CATEGORY;
    }

    public void setCATEGORY(String value) {
        this.CATEGORY = value;
    }

    public String getCC_FAX() {
        return CC_FAX;
    }

    public void setCC_FAX(String value) {
        this.CC_FAX = value;
    }

    public String getCC_NAME() {
        return CC_NAME;
    }

    public void setCC_NAME(String value) {
        this.CC_NAME = value;
    }

    public String getCC_PHONE() {
        return CC_PHONE;
    }

    public void setCC_PHONE(String value) {
        this.CC_PHONE = value;
    }

    public String getCOMMENT() {
        return COMMENT;
    }

    public void setCOMMENT(String value) {
        this.COMMENT = value;
    }

    /**
     * Returns the field directly and may return null, since nothing in this class assigns it.
     */
    public ArrayList<ClaimTypesModel> getClaimTypeList() {
        return claimTypeList;
    }

    public String getDATE() {
        return DATE;
    }

    public void setDATE(String value) {
        this.DATE = value;
    }

    public String getETAT_DEMAND() {
        return ETAT_DEMAND;
    }

    public void setETAT_DEMAND(String value) {
        this.ETAT_DEMAND = value;
    }

    public String getEXISTS_VISIBLE_RESPONSE() {
        return EXISTS_VISIBLE_RESPONSE;
    }

    public void setEXISTS_VISIBLE_RESPONSE(String value) {
        this.EXISTS_VISIBLE_RESPONSE = value;
    }

    public String getFIRSTNAME() {
        return FIRSTNAME;
    }

    public void setFIRSTNAME(String value) {
        this.FIRSTNAME = value;
    }

    public ArrayList<FollowModel> getFollows() {
        return follows;
    }

    public void setFollows(ArrayList<FollowModel> follows) {
        this.follows = follows;
    }

    public String getID_AUTHOR() {
        return ID_AUTHOR;
    }

    public void setID_AUTHOR(String value) {
        this.ID_AUTHOR = value;
    }

    public String getID_CONTRACT() {
        return ID_CONTRACT;
    }

    public void setID_CONTRACT(String value) {
        this.ID_CONTRACT = value;
    }

    public String getID_CURRENT_USER() {
        return ID_CURRENT_USER;
    }

    public void setID_CURRENT_USER(String value) {
        this.ID_CURRENT_USER = value;
    }

    public String getID_DEMANDE() {
        return ID_DEMANDE;
    }

    public void setID_DEMANDE(String value) {
        this.ID_DEMANDE = value;
    }

    public String getID_EVENEMENT() {
        return ID_EVENEMENT;
    }

    public void setID_EVENEMENT(String value) {
        this.ID_EVENEMENT = value;
    }

    public String getID_FOURNISSEUR() {
        return ID_FOURNISSEUR;
    }

    public void setID_FOURNISSEUR(String value) {
        this.ID_FOURNISSEUR = value;
    }

    public String getID_IDENTITY() {
        return ID_IDENTITY;
    }

    public void setID_IDENTITY(String value) {
        this.ID_IDENTITY = value;
    }

    public String getID_IDENTITY_CREATE() {
        return ID_IDENTITY_CREATE;
    }

    public void setID_IDENTITY_CREATE(String value) {
        this.ID_IDENTITY_CREATE = value;
    }

    public String getID_PATRIMOINE() {
        return ID_PATRIMOINE;
    }

    public void setID_PATRIMOINE(String value) {
        this.ID_PATRIMOINE = value;
    }

    public String getMOTIF() {
        return MOTIF;
    }

    public void setMOTIF(String value) {
        this.MOTIF = value;
    }

    public String getNAME() {
        return NAME;
    }

    public void setNAME(String value) {
        this.NAME = value;
    }

    public String getNUMERO_PH() {
        return NUMERO_PH;
    }

    public void setNUMERO_PH(String value) {
        this.NUMERO_PH = value;
    }

    /**
     * Reads natureClaim, the value bound to the NATURE key.
     */
    public String getNature() {
        return natureClaim;
    }

    public void setNature(String natureClaim) {
        this.natureClaim = natureClaim;
    }

    public String getREFERENCE() {
        return REFERENCE;
    }

    public void setREFERENCE(String value) {
        this.REFERENCE = value;
    }

    public String getREFERENCE_DEMAND_CATEGORY() {
        return REFERENCE_DEMAND_CATEGORY;
    }

    public void setREFERENCE_DEMAND_CATEGORY(String value) {
        this.REFERENCE_DEMAND_CATEGORY = value;
    }

    public String getREFERENCE_DEMAND_TYPE() {
        return REFERENCE_DEMAND_TYPE;
    }

    public void setREFERENCE_DEMAND_TYPE(String value) {
        this.REFERENCE_DEMAND_TYPE = value;
    }

    public String getSOC_LIBELLE() {
        return SOC_LIBELLE;
    }

    public void setSOC_LIBELLE(String value) {
        this.SOC_LIBELLE = value;
    }

    public String getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(String value) {
        this.STATUS = value;
    }

    public String getSUBJECT() {
        return SUBJECT;
    }

    public void setSUBJECT(String value) {
        this.SUBJECT = value;
    }

    public String getTEMP_DEMAND() {
        return TEMP_DEMAND;
    }

    public void setTEMP_DEMAND(String value) {
        this.TEMP_DEMAND = value;
    }

    public String getTYPE() {
        return TYPE;
    }

    public void setTYPE(String value) {
        this.TYPE = value;
    }

    public String getUG_ADDRESS() {
        return UG_ADDRESS;
    }

    public void setUG_ADDRESS(String value) {
        this.UG_ADDRESS = value;
    }

    public String getUG_LIBELLE() {
        return UG_LIBELLE;
    }

    public void setUG_LIBELLE(String value) {
        this.UG_LIBELLE = value;
    }
}
