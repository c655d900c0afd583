/*
 * Holds a tenant profile bound by Jackson, mostly from upper-case JSON keys, with unknown keys
 * ignored. Contact details, the allocation number and the reception settings are raw strings,
 * while the address, the employer and the contract list bind to their own model types. Three
 * public maps sit beside these fields without key annotations, so Jackson fills them from keys
 * named exactly like the fields. The TAG constant is exposed only through a static getter, which
 * Jackson skips.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TenantModel {

    private static final String TAG = "TENANT_MODEL";

    @JsonProperty("ADRESSE")
    private AdresseModel adresse;

    @JsonProperty("NUM_ALLOC")
    private String allocNumber;

    @JsonProperty("AVATAR")
    private String avatarUrl;

    @JsonProperty("CENTRE_CAF")
    private String cafCenter;

    /**
     * Public and unannotated, so Jackson binds it from a civilities key as a string-to-string map.
     * It has no getter or setter and stays null when the key is absent.
     */
    public Map<String, String> civilities;

    @JsonProperty("CIVILITE")
    private String civility;

    /**
     * Private and unannotated, so Jackson reaches it only through getContrats and setContrats
     * under the name contrats.
     */
    private ArrayList<ContratModel> contrats;

    @JsonProperty("EMAIL")
    private String email;

    @JsonProperty("RECEPTION_EMAIL")
    private String emailReception;

    /**
     * Unlike the other keys, this one is lower-case, so the JSON must use employer exactly.
     */
    @JsonProperty("employer")
    private EmployerModel employer;

    @JsonProperty("TELEPHONE_FAX")
    private String faxPhone;

    @JsonProperty("PRENOM")
    private String firstName;

    @JsonProperty("TELEPHONE_DOMICILE")
    private String homePhone;

    /**
     * Bound the same way as civilities, from a kinshipList key, as a map of string keys to string
     * values.
     */
    public Map<String, String> kinshipList;

    @JsonProperty("NOM")
    private String lastName;

    @JsonProperty("TELEPHONE_MOBILE")
    private String mobilePhone;

    /**
     * Bound the same way as civilities, from a professionalCategories key, and read directly
     * because it has no accessor.
     */
    public Map<String, String> professionalCategories;

    /**
     * Kept as a raw string, like RECEPTION_EMAIL; any flag meaning is left to the caller.
     */
    @JsonProperty("RECEPTION_SMS")
    private String smsReception;

    @JsonProperty("TELEPHONE_TRAVAIL")
    private String workPhone;

    public TenantModel() {
    }

    public static String getTAG() {
        return TAG;
    }

    public AdresseModel getAdresse() {
        return adresse;
    }

    public String getAllocNumber() {
        return allocNumber;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCafCenter() {
        return cafCenter;
    }

    public String getCivility() {
        return civility;
    }

    public ArrayList<ContratModel> getContrats() {
        return contrats;
    }

    public String getEmail() {
        return email;
    }

    public String getEmailReception() {
        return emailReception;
    }

    public EmployerModel getEmployer() {
        return employer;
    }

    public String getFaxPhone() {
        return faxPhone;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getHomePhone() {
        return homePhone;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getSmsReception() {
        return smsReception;
    }

    public String getWorkPhone() {
        return workPhone;
    }

    public void setAdresse(AdresseModel adresse) {
        this.adresse = adresse;
    }

    public void setAllocNumber(String allocationNumber) {
        this.allocNumber = allocationNumber;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCafCenter(String cafCenter) {
        this.cafCenter = cafCenter;
    }

    public void setCivility(String civility) {
        this.civility = civility;
    }

    public void setContrats(ArrayList<ContratModel> contrats) {
        this.contrats = contrats;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailReception(String emailReception) {
        this.emailReception = emailReception;
    }

    public void setEmployer(EmployerModel employer) {
        this.employer = employer;
    }

    public void setFaxPhone(String faxPhone) {
        this.faxPhone = faxPhone;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setSmsReception(String smsReception) {
        this.smsReception = smsReception;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

}
