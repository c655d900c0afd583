/*
 * Holds one record read from JSON, with each private field bound by @JsonProperty to an upper-case
 * key, so the Java name can differ from the key (DATEDEBUT is read from DATE_DEBUT). Jackson
 * builds the object through the no-argument constructor and then fills the fields. Callers then
 * read or overwrite values through getter and setter pairs that neither check nor convert
 * anything. Values are kept as text or as an untyped Object, so any parsing is left to the code
 * that reads them.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys in the incoming JSON that match no declared property are skipped instead of raising an
 * UnrecognizedPropertyException, so the payload may carry more keys than this class maps.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BailModel {
    /**
     * String fields take the JSON value as text. With Jackson's default coercion, a number or
     * boolean in the payload also arrives as its text form, for example 750 becomes "750". A
     * missing key leaves the field null.
     */
    @JsonProperty("ACTUAL_RENT_DEPOSIT")
    private String ACTUALRENTDEPOSIT;
    @JsonProperty("ADDRESS")
    private String ADDRESS;
    @JsonProperty("CATEGORIE_LOGEMENT")
    private String CATEGORIELOGEMENT;
    @JsonProperty("COST_CONTRIBUTION")
    private String COSTCONTRIBUTION;
    @JsonProperty("DATE_DEBUT")
    private String DATEDEBUT;
    @JsonProperty("DATE_FIN")
    private String DATEFIN;
    @JsonProperty("DATE_PRESUME_END")
    private String DATEPRESUMEEND;
    @JsonProperty("DATE_SIGNATURE")
    private String DATESIGNATURE;
    /**
     * Declared as Object so the key can hold any JSON shape. Jackson stores null, a String, a
     * number, a Boolean, a LinkedHashMap for an object or an ArrayList for an array, so readers
     * must check the runtime type before casting.
     */
    @JsonProperty("END_INSPECTION")
    private Object ENDINSPECTION;
    @JsonProperty("ID")
    private String ID;
    @JsonProperty("ID_CATEGORIE_LOGEMENT")
    private String IDCATEGORIELOGEMENT;
    @JsonProperty("ID_CONTRAT")
    private String IDCONTRAT;
    /**
     * Untyped like ENDINSPECTION, so its runtime class depends on what the payload sends.
     */
    @JsonProperty("ID_LEAVING_REASON")
    private Object IDLEAVINGREASON;
    @JsonProperty("ID_LOGEMENT")
    private String IDLOGEMENT;
    /**
     * Untyped like IDLEAVINGREASON; a JSON number here may arrive as Integer, Long or Double
     * depending on its size and form.
     */
    @JsonProperty("ID_NOTICE_PERIOD_MODEL")
    private Object IDNOTICEPERIODMODEL;
    @JsonProperty("MONTANT_CHARGE")
    private String MONTANTCHARGE;
    @JsonProperty("MONTANT_DEPOT")
    private String MONTANTDEPOT;
    @JsonProperty("MONTANT_LOYER")
    private String MONTANTLOYER;
    @JsonProperty("STATUT")
    private String STATUT;
    @JsonProperty("SURF_HABI")
    private String SURFHABI;
    @JsonProperty("TENANT_RANK")
    private String TENANTRANK;
    @JsonProperty("TYPE_LOGEMENT")
    private String TYPELOGEMENT;
    @JsonProperty("VAT")
    private String VAT;
    /**
     * The only mixed-case field. Its JSON key still comes from the annotation, ESTATE_CODE, and
     * its accessors are spelled getEstateCode and setEstateCode.
     */
    @JsonProperty("ESTATE_CODE")
    private String eStateCode;

    /**
     * Jackson needs a no-argument constructor to create the instance before filling fields. If
     * another constructor is added, this one must stay or deserialization fails.
     */
    public BailModel() {
    }

    public String getACTUALRENTDEPOSIT() {
        return ACTUALRENTDEPOSIT;
    }

    /**
     * Stores the value as given, null included, with no trimming or validation; every setter below
     * behaves the same way.
     */
    public void setACTUALRENTDEPOSIT(String value) {
        this.ACTUALRENTDEPOSIT = value;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String value) {
        this.ADDRESS = value;
    }

    public String getCATEGORIELOGEMENT() {
        return CATEGORIELOGEMENT;
    }

    public void setCATEGORIELOGEMENT(String value) {
        this.CATEGORIELOGEMENT = value;
    }

    public String getCOSTCONTRIBUTION() {
        return COSTCONTRIBUTION;
    }

    public void setCOSTCONTRIBUTION(String value) {
        this.COSTCONTRIBUTION = value;
    }

    public String getDATEDEBUT() {
        return DATEDEBUT;
    }

    public void setDATEDEBUT(String value) {
        this.DATEDEBUT = value;
    }

    public String getDATEFIN() {
        return DATEFIN;
    }

    public void setDATEFIN(String value) {
        this.DATEFIN = value;
    }

    public String getDATEPRESUMEEND() {
        return DATEPRESUMEEND;
    }

    public void setDATEPRESUMEEND(String value) {
        this.DATEPRESUMEEND = value;
    }

    public String getDATESIGNATURE() {
        return DATESIGNATURE;
    }

    public void setDATESIGNATURE(String value) {
        this.DATESIGNATURE = value;
    }

    public Object getENDINSPECTION() {
        return ENDINSPECTION;
    }

    public void setENDINSPECTION(Object value) {
        this.ENDINSPECTION = value;
    }

    public String getEstateCode() {
        return eStateCode;
    }

    public void setEstateCode(String eStateCode) {
        this.eStateCode = eStateCode;
    }

    public String getID() {
        return ID;
    }

    public void setID(String value) {
        this.ID = value;
    }

    public String getIDCATEGORIELOGEMENT() {
        return IDCATEGORIELOGEMENT;
    }

    public void setIDCATEGORIELOGEMENT(String value) {
        this.IDCATEGORIELOGEMENT = value;
    }

    public String getIDCONTRAT() {
        return IDCONTRAT;
    }

    public void setIDCONTRAT(String value) {
        this.IDCONTRAT = value;
    }

    public Object getIDLEAVINGREASON() {
        return IDLEAVINGREASON;
    }

    public void setIDLEAVINGREASON(Object value) {
        this.IDLEAVINGREASON = value;
    }

    public String getIDLOGEMENT() {
        return IDLOGEMENT;
    }

    public void setIDLOGEMENT(String value) {
        this.IDLOGEMENT = value;
    }

    public Object getIDNOTICEPERIODMODEL() {
        return IDNOTICEPERIODMODEL;
    }

    public void setIDNOTICEPERIODMODEL(Object value) {
        this.IDNOTICEPERIODMODEL = value;
    }

    public String getMONTANTCHARGE() {
        return MONTANTCHARGE;
    }

    public void setMONTANTCHARGE(String value) {
        this.MONTANTCHARGE = value;
    }

    public String getMONTANTDEPOT() {
        return MONTANTDEPOT;
    }

    public void setMONTANTDEPOT(String value) {
        this.MONTANTDEPOT = value;
    }

    public String getMONTANTLOYER() {
        return MONTANTLOYER;
    }

    public void setMONTANTLOYER(String value) {
        this.MONTANTLOYER = value;
    }

    public String getSTATUT() {
        return STATUT;
    }

    public void setSTATUT(String value) {
        this.STATUT = value;
    }

    public String getSURFHABI() {
        return SURFHABI;
    }

    public void setSURFHABI(String value) {
        this.SURFHABI = value;
    }

    public String getTENANTRANK() {
        return TENANTRANK;
    }

    public void setTENANTRANK(String value) {
        this.TENANTRANK = value;
    }

    public String getTYPELOGEMENT() {
        return TYPELOGEMENT;
    }

    public void setTYPELOGEMENT(String value) {
        this.TYPELOGEMENT = value;
    }

    public String getVAT() {
        return VAT;
    }

    public void setVAT(String value) {
        this.VAT = value;
    }

}
