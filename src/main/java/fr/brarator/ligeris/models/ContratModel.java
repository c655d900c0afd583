/*
 * Maps one contract from JSON, mixing annotated scalar keys with unannotated nested lists and
 * objects. Bank details, balance, levy day and payment mode all stay as raw strings. Leases are
 * split into housing, parking, garage and garden lists of BailModel, all null until set. toString
 * shortens the contract number for display.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContratModel {

    @JsonProperty("ALERT")
    private String alert;

    @JsonProperty("BIC")
    private String bic;

    /**
     * ADRESSE arrives as a single string; the structured AdresseModel version is held separately
     * in billingAddressFacturation and the two are not kept in step.
     */
    @JsonProperty("ADRESSE")
    private String billingAddress;

    /**
     * Unannotated, like the lists and insurance below, so with Jackson's default visibility each
     * is bound by its accessor-derived name, such as billingAddressFacturation.
     */
    private AdresseModel billingAddressFacturation;

    @JsonProperty("IBAN")
    private String iban;

    @JsonProperty("ID")
    private String id;

    @JsonProperty("JOUR_PRELEVEMENT")
    private String levyDay;

    @JsonProperty("NUMERO_CONTRAT")
    private String number;

    @JsonProperty("MODE_PAIEMENT")
    private String paymentMode;

    private ArrayList<CurrentPayement> currentPayementList;

    private InsuranceModel insurance;

    @JsonProperty("REFERENCE")
    private String reference;

    private ArrayList<BailModel> logementBailList;

    private ArrayList<BailModel> stationnementBailList;

    private ArrayList<BailModel> garageBailList;

    private ArrayList<BailModel> jardinBailList;

    /**
     * SOLDE is kept as text, so any arithmetic on the balance needs parsing first.
     */
    @JsonProperty("SOLDE")
    private String solde;

    @JsonProperty("TYPE")
    private String type;

    public ContratModel() {
    }

    public String getAlert() {
        return alert;
    }

    public String getBic() {
        return bic;
    }

    public String getBillingAddress() {
        return billingAddress;
    }

    public AdresseModel getBillingAddressFacturation() {
        return billingAddressFacturation;
    }

    public ArrayList<CurrentPayement> getCurrentPayementList() {
        return currentPayementList;
    }

    public ArrayList<BailModel> getGarageBailList() {
        return garageBailList;
    }

    public String getIban() {
        return iban;
    }

    public String getId() {
        return id;
    }

    public InsuranceModel getInsurance() {
        return insurance;
    }

    public ArrayList<BailModel> getJardinBailList() {
        return jardinBailList;
    }

    public String getLevyDay() {
        return levyDay;
    }

    public ArrayList<BailModel> getLogementBailList() {
        return logementBailList;
    }

    public String getNumber() {
        return number;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public String getReference() {
        return reference;
    }

    public String getSolde() {
        return solde;
    }

    public ArrayList<BailModel> getStationnementBailList() {
        return stationnementBailList;
    }

    public String getType() {
        return type;
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setBillingAddress(String billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setBillingAddressFacturation(AdresseModel billingAddressFacturation) {
        this.billingAddressFacturation = billingAddressFacturation;
    }

    public void setCurrentPayementList(ArrayList<CurrentPayement> currentPayementList) {
        this.currentPayementList = currentPayementList;
    }

    public void setGarageBailList(ArrayList<BailModel> garageBailList) {
        this.garageBailList = garageBailList;
    }

    public void setIban(String iban) {
        this.iban = iban;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsurance(InsuranceModel insurance) {
        this.insurance = insurance;
    }

    public void setJardinBailList(ArrayList<BailModel> jardinBailList) {
        this.jardinBailList = jardinBailList;
    }

    public void setLevyDay(String levyDay) {
        this.levyDay = levyDay;
    }

    public void setLogementBailList(ArrayList<BailModel> logementBailList) {
        this.logementBailList = logementBailList;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSolde(String solde) {
        this.solde = solde;
    }

    public void setStationnementBailList(ArrayList<BailModel> stationnementBailList) {
        this.stationnementBailList = stationnementBailList;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Requires number to be set, since contains is called on it directly. With a slash it returns
     * the second segment only: "AB/123" gives "123" and "A/B/C" gives "B"; without one, "123" is
     * returned whole.
     */
    @Override
    public String toString() {
        return number.contains("/") ? number.split("/")[1] : number;
    }
}
