/*
 * Holds one occupant record bound by Jackson from upper-case JSON keys, with unknown keys ignored
 * and every field null until its key is present. Most values are kept as raw strings, including
 * those that carry dates and identifiers, so no parsing or validation happens here. Two fields are
 * typed Object and take whatever JSON shape the server sends.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OccupantSignataires {


    @JsonProperty("ABREVIATION")
    private String ABREVIATION;

    @JsonProperty("AVATAR")
    private String AVATAR;

    @JsonProperty("CIVILITY_ID")
    private String CIVILITYID;

    @JsonProperty("DATE_ARRIVEE")
    private String DATEARRIVEE;

    @JsonProperty("DATE_DE_NAISSANCE")
    private String DATEDENAISSANCE;

    /**
     * Typed as Object so that a JSON null, a string or a nested value all bind. Jackson gives
     * null, a String, a Number, a Map or a List, and callers must test the type before casting.
     */
    @JsonProperty("DATE_DEPART")
    private Object DATEDEPART;

    @JsonProperty("ETAT")
    private String ETAT;

    @JsonProperty("ID_LOCATAIRE")
    private String IDLOCATAIRE;

    @JsonProperty("LIBELLE_PARENTE")
    private String LIBELLEPARENTE;

    /**
     * Typed as Object for the same reason as DATEDEPART, while LIBELLEPARENTE just above is kept
     * as a String.
     */
    @JsonProperty("LIEN_PARENTE")
    private Object LIENPARENTE;

    @JsonProperty("NOM")
    private String NOM;

    @JsonProperty("PRENOM")
    private String PRENOM;

    @JsonProperty("SEXE")
    private String SEXE;

    @JsonProperty("STATUT")
    private String STATUT;

    public String getABREVIATION() {
        return ABREVIATION;
    }

    public String getAVATAR() {
        return AVATAR;
    }

    public String getCIVILITYID() {
        return CIVILITYID;
    }

    public String getDATEARRIVEE() {
        return DATEARRIVEE;
    }

    public String getDATEDENAISSANCE() {
        return DATEDENAISSANCE;
    }

    /**
     * Returns the untyped value exactly as bound, with no conversion. A caller that reads it as a
     * date must first check that it is a non-null String.
     */
    public Object getDATEDEPART() {
        return DATEDEPART;
    }

    public String getETAT() {
        return ETAT;
    }

    public String getIDLOCATAIRE() {
        return IDLOCATAIRE;
    }

    public String getLIBELLEPARENTE() {
        return LIBELLEPARENTE;
    }

    public Object getLIENPARENTE() {
        return LIENPARENTE;
    }

    public String getNOM() {
        return NOM;
    }

    public String getPRENOM() {
        return PRENOM;
    }

    public String getSEXE() {
        return SEXE;
    }

    public String getSTATUT() {
        return STATUT;
    }

    public void setABREVIATION(String ABREVIATION) {
        this.ABREVIATION = ABREVIATION;
    }

    public void setAVATAR(String AVATAR) {
        this.AVATAR = AVATAR;
    }

    public void setCIVILITYID(String CIVILITYID) {
        this.CIVILITYID = CIVILITYID;
    }

    public void setDATEARRIVEE(String DATEARRIVEE) {
        this.DATEARRIVEE = DATEARRIVEE;
    }

    public void setDATEDENAISSANCE(String DATEDENAISSANCE) {
        this.DATEDENAISSANCE = DATEDENAISSANCE;
    }

    public void setDATEDEPART(Object DATEDEPART) {
        this.DATEDEPART = DATEDEPART;
    }

    public void setETAT(String ETAT) {
        this.ETAT = ETAT;
    }

    public void setIDLOCATAIRE(String IDLOCATAIRE) {
        this.IDLOCATAIRE = IDLOCATAIRE;
    }

    public void setLIBELLEPARENTE(String LIBELLEPARENTE) {
        this.LIBELLEPARENTE = LIBELLEPARENTE;
    }

    public void setLIENPARENTE(Object LIENPARENTE) {
        this.LIENPARENTE = LIENPARENTE;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    public void setPRENOM(String PRENOM) {
        this.PRENOM = PRENOM;
    }

    public void setSEXE(String SEXE) {
        this.SEXE = SEXE;
    }

    public void setSTATUT(String STATUT) {
        this.STATUT = STATUT;
    }

}
