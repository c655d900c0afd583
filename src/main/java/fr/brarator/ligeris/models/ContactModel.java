/*
 * Carries one contact or user record as Jackson reads it from JSON, mapping each upper-case,
 * lower-case or spaced key onto a private field. Every field except the two AdresseModel addresses
 * is a String, including identifiers, dates, flags and phone numbers, so any parsing or comparison
 * is left to callers. Several keys differ only in case and land in separate fields, so the same
 * class can take payloads that use either spelling. Each getter and setter only returns or assigns
 * its field.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are skipped rather than failing the read, so payloads with extra fields still
 * deserialize; any field whose key is absent stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ContactModel {

    /**
     * Kept as raw text with no conversion, so a caller testing whether the contact is active must
     * compare against the exact string the payload sends.
     */
    @JsonProperty("ACTIF")
    private String activated;

    /**
     * Jackson matches names case-sensitively by default, so ADRESSE fills address and the
     * lower-case adresse below fills adresseAntenna; a payload carrying both sets both.
     */
    @JsonProperty("ADRESSE")
    private AdresseModel address;

    @JsonProperty("adresse")
    private AdresseModel adresseAntenna;

    @JsonProperty("annotation")
    private String annotation;

    @JsonProperty("SHOW_AVATAR")
    private String avatarDisplay;

    /**
     * The key contains spaces and must match exactly; the value is not parsed as a date, so its
     * format is whatever the payload sends.
     */
    @JsonProperty("DATE DE NAISSANCE")
    private String birthdate;

    @JsonProperty("PLACE_BIRTH")
    private String birthplace;

    @JsonProperty("CIVILITE")
    private String civility;

    /**
     * CIVILITE and ID_CIVILITE are stored in separate fields and nothing keeps them in step; the
     * other ID_ keys such as ID_GENDER, ID_NATIONALITY and ID_MARIAGE_STATE are likewise held as
     * text.
     */
    @JsonProperty("ID_CIVILITE")
    private String civilityId;

    /**
     * Activation and deactivation dates are unparsed text, as is MANUAL_DESACTIVATION further
     * down.
     */
    @JsonProperty("DATE_ACTIVATION")
    private String dateActivation;

    @JsonProperty("DATE_DESACTIVATION")
    private String dateDesactivation;

    @JsonProperty("ID_PROFIL_DEFAUT")
    private String defaultProfileId;

    @JsonProperty("EMAIL")
    private String email;

    /**
     * RECEPTION_EMAIL and RECEPTION_SMS are kept as strings, so their settings are read by exact
     * text comparison, not as booleans.
     */
    @JsonProperty("RECEPTION_EMAIL")
    private String emailReception;

    @JsonProperty("TELEPHONE_FAX")
    private String fax;

    /**
     * PRENOM and NOM each have a SEARCH_ counterpart stored on its own; setting a name leaves its
     * search value unchanged.
     */
    @JsonProperty("PRENOM")
    private String firstName;

    @JsonProperty("SEARCH_FIRSTNAME")
    private String firstNameSearch;

    /**
     * NOM_COMPLET is stored as received and is not built from the first, middle or last name
     * fields.
     */
    @JsonProperty("NOM_COMPLET")
    private String fullName;

    @JsonProperty("ID_GENDER")
    private String genderId;

    @JsonProperty("GUID")
    private String guid;

    /**
     * Home, mobile, office, fax and the lower-case telephone key each fill their own field, with
     * no formatting or merging.
     */
    @JsonProperty("TELEPHONE_DOMICILE")
    private String homePhone;

    /**
     * ID and the lower-case id below fill two separate fields, id and id2; which one a payload
     * sets depends on its shape, and getId never falls back to id2.
     */
    @JsonProperty("ID")
    private String id;

    @JsonProperty("id")
    private String id2;

    @JsonProperty("ID_IDENTITE")
    private String identityId;

    @JsonProperty("REFERENCE_IDENTITE")
    private String identityRef;

    @JsonProperty("ID_IMPORT")
    private String importId;

    @JsonProperty("INITIALS")
    private String initials;

    /**
     * libelle, reference, annotation and telephone use lower-case keys, unlike most fields here,
     * so upper-case spellings of them are ignored as unknown.
     */
    @JsonProperty("libelle")
    private String libelle;

    @JsonProperty("MAIDEN_NAME")
    private String maidenName;

    @JsonProperty("MANUAL_DESACTIVATION")
    private String manualDesactivation;

    @JsonProperty("MARKET_CITY")
    private String marketCity;

    @JsonProperty("MARKET_NUMBER")
    private String marketNumber;

    @JsonProperty("ID_MARIAGE_STATE")
    private String marriageStateId;

    @JsonProperty("MIDDLENAME")
    private String middleName;

    @JsonProperty("TELEPHONE_MOBILE")
    private String mobilePhone;

    @JsonProperty("NOM")
    private String name;

    @JsonProperty("SEARCH_NAME")
    private String nameSearch;

    @JsonProperty("NATIONAL_NUMBER")
    private String nationalNumber;

    @JsonProperty("ID_NATIONALITY")
    private String nationalityId;

    @JsonProperty("TELEPHONE_TRAVAIL")
    private String officePhone;

    @JsonProperty("reference")
    private String reference;

    @JsonProperty("DROITS")
    private String rights;

    /**
     * Both password values are held and returned unchanged as ordinary Strings, like every other
     * field.
     */
    @JsonProperty("MOTDEPASSESIGNE")
    private String signedPassword;

    @JsonProperty("RECEPTION_SMS")
    private String smsReception;

    @JsonProperty("STATUS")
    private String status;

    @JsonProperty("telephone")
    private String telephone;

    @JsonProperty("TEMPORARY_PASSWORD")
    private String tmpPassword;

    @JsonProperty("TYPE")
    private String type;

    @JsonProperty("ID_UTILISATEUR")
    private String userId;

    private String userProfile;

    @JsonProperty("USERNAME")
    private String username;

    @JsonProperty("VAT_NUMBER")
    private String vatNumber;

    @JsonProperty("WEBSITE")
    private String website;

    /**
     * Jackson needs this no-argument constructor to create the instance before filling its fields.
     */
    public ContactModel() {
    }

    /**
     * The accessors below do no validation, trimming or null checks, so a setter can overwrite a
     * deserialized value with null.
     */
    public String getActivated() {
        return activated;
    }

    /**
     * Returns the stored AdresseModel itself, so changes made through it show up in this contact.
     */
    public AdresseModel getAddress() {
        return address;
    }

    public AdresseModel getAdresseAntenna() {
        return adresseAntenna;
    }

    public String getAnnotation() {
        return annotation;
    }

    public String getAvatarDisplay() {
        return avatarDisplay;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getBirthplace() {
        return birthplace;
    }

    public String getCivility() {
        return civility;
    }

    public String getCivilityId() {
        return civilityId;
    }

    public String getDateActivation() {
        return dateActivation;
    }

    public String getDateDesactivation() {
        return dateDesactivation;
    }

    public String getDefaultProfileId() {
        return defaultProfileId;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailReception() {
        return emailReception;
    }

    public String getFax() {
        return fax;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getFirstNameSearch() {
        return firstNameSearch;
    }

    public String getFullName() {
        return fullName;
    }

    public String getGenderId() {
        return genderId;
    }

    public String getGuid() {
        return guid;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the value read from the lower-case id key, not ID.
     */
    public String getId2() {
        return id2;
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getIdentityRef() {
        return identityRef;
    }

    public String getImportId() {
        return importId;
    }

    public String getInitials() {
        return initials;
    }

    public String getLibelle() {
        return libelle;
    }

    public String getMaidenName() {
        return maidenName;
    }

    public String getManualDesactivation() {
        return manualDesactivation;
    }

    public String getMarketCity() {
        return marketCity;
    }

    public String getMarketNumber() {
        return marketNumber;
    }

    public String getMarriageStateId() {
        return marriageStateId;
    }

    public String getMiddleName() {
        return middleName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getName() {
        return name;
    }

    public String getNameSearch() {
        return nameSearch;
    }

    public String getNationalNumber() {
        return nationalNumber;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public String getOfficePhone() {
        return officePhone;
    }

    public String getReference() {
        return reference;
    }

    public String getRights() {
        return rights;
    }

    public String getSignedPassword() {
        return signedPassword;
    }

    public String getSmsReception() {
        return smsReception;
    }

    public String getStatus() {
        return status;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTmpPassword() {
        return tmpPassword;
    }

    public String getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public String getUsername() {
        return username;
    }

    public String getVatNumber() {
        return vatNumber;
    }

    public String getWebsite() {
        return website;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    /**
     * Keeps the reference passed in; later changes to that AdresseModel show through getAddress.
     */
    public void setAddress(AdresseModel address) {
        this.address = address;
    }

    public void setAdresseAntenna(AdresseModel adresseAntenna) {
        this.adresseAntenna = adresseAntenna;
    }

    public void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    public void setAvatarDisplay(String avatarDisplay) {
        this.avatarDisplay = avatarDisplay;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    public void setBirthplace(String birthplace) {
        this.birthplace = birthplace;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public void setCivilityId(String civilityId) {
        this.civilityId = civilityId;
    }

    public void setDateActivation(String dateActivation) {
        this.dateActivation = dateActivation;
    }

    public void setDateDesactivation(String dateDesactivation) {
        this.dateDesactivation = dateDesactivation;
    }

    public void setDefaultProfileId(String defaultProfileId) {
        this.defaultProfileId = defaultProfileId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailReception(String emailReception) {
        this.emailReception = emailReception;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setFirstNameSearch(String firstNameSearch) {
        this.firstNameSearch = firstNameSearch;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setGenderId(String genderId) {
        this.genderId = genderId;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId2(String id2) {
        this.id2 = id2;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setIdentityRef(String identityRef) {
        this.identityRef = identityRef;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    public void setInitials(String initials) {
        this.initials = initials;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public void setMaidenName(String maidenName) {
        this.maidenName = maidenName;
    }

    public void setManualDesactivation(String manualDesactivation) {
        this.manualDesactivation = manualDesactivation;
    }

    public void setMarketCity(String marketCity) {
        this.marketCity = marketCity;
    }

    public void setMarketNumber(String marketNumber) {
        this.marketNumber = marketNumber;
    }

    public void setMarriageStateId(String marriageStateId) {
        this.marriageStateId = marriageStateId;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNameSearch(String nameSearch) {
        this.nameSearch = nameSearch;
    }

    public void setNationalNumber(String nationalNumber) {
        this.nationalNumber = nationalNumber;
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public void setOfficePhone(String officePhone) {
        this.officePhone = officePhone;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setRights(String rights) {
        this.rights = rights;
    }

    public void setSignedPassword(String signedPassword) {
        this.signedPassword = signedPassword;
    }

    public void setSmsReception(String smsReception) {
        this.smsReception = smsReception;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTmpPassword(String tmpPassword) {
        this.tmpPassword = tmpPassword;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVatNumber(String vatNumber) {
        this.vatNumber = vatNumber;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
