/*
 * Holds one rental contract as the app sees it: scalar fields copied from a JSON object by
 * parseData, plus linked records (antenna, insurance, caretaker, billing address, customer
 * support) that only their setters assign. Housing leases, parking leases, occupants and receipt
 * documents live in maps keyed by each item's getId(), created on the first matching add call;
 * current payments sit in a list built the same way. The single-item getters look up those maps,
 * so they need a prior add or set call. Until then every collection field is null.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ContractModel {

    /**
     * Tag under which parseData logs a JSONException.
     */
    private static final String TAG = "CONTRACT_MODEL";

    /**
     * Adresse de facturation
     */
    private AddressModel billingAddress;

    /**
     * Antenne de gestion
     */
    private AntennaModel antenna;

    /**
     * L'assurance [Hab]
     */
    private InsuranceModel insurance;

    /**
     * Le gardien [Hab}
     */
    private CaretakerModel caretaker;

    /**
     * These eleven strings are filled only by parseData or their setters; each keeps the raw text
     * of its JSON key, with no conversion to numbers or dates.
     */
    private String alert;
    private String id;
    private String number;
    private String reference;
    private String type;
    private String iban;
    private String bic;
    private String levyDay;
    private String paymentMode;
    private String bank;
    private String sold;

    /**
     * Liste des locations
     */
    private Map<String, LeaseModel> parkingLeases;

    /**
     * Liste des locations
     */
    private Map<String, LeaseModel> housingLeases;

    /**
     * Starts as false rather than null, so getContacts returns false until setContacts is called;
     * no other method writes it.
     */
    private Boolean contacts = false;

    /**
     * Le service client gestionnaire du contrat
     */
    private CustomerSupportModel customerSupport;

    /**
     * La liste des locataires attachés au contrat
     */
    private Map<String, OccupantModel> occupants;
    /**
     * la liste des quittances
     */
    private Map<String, DocumentModel> receiptsDocuments;

    /**
     * Les derniers paiements
     */
    private List<String> currentPayments;

    /**
     * Add a current payment
     *
     * @param payment
     */
    public void addCurrentPayment(String payment) {
        // The list is created on the first call, so getCurrentPayments returns null until a
        // payment is added or setCurrentPayments is called.
        if (this.currentPayments == null) {
            this.currentPayments = new ArrayList<String>();
        }
        // Appends in call order and keeps duplicates: adding the same string twice gives two equal
        // entries.
        this.currentPayments.add(payment);
    }

    /**
     * Add an housing lease.
     *
     * @param lease the lease model of housing
     */
    public void addHousingLease(LeaseModel lease) {
        // Lazy creation; if setHousingLeases ran first, the lease goes into the map given there,
        // which the caller still holds.
        if (this.housingLeases == null) {
            this.housingLeases = new HashMap<String, LeaseModel>();
        }
        // Keyed by the lease id, so a second lease with the same id replaces the first; a lease
        // whose id is still null goes under the null key, which HashMap accepts, and a later
        // null-id lease overwrites it.
        this.housingLeases.put(lease.getId(), lease);
    }

    /**
     * Add an occupant.
     *
     * @param occupant the occupant model
     */
    public void addOccupant(OccupantModel occupant) {
        if (this.occupants == null) {
            this.occupants = new HashMap<String, OccupantModel>();
        }
        // One entry per occupant id; the latest add for an id wins.
        this.occupants.put(occupant.getId(), occupant);
    }

    /**
     * Add an parking lease.
     *
     * @param lease the lease model of parking
     */
    public void addParkingLease(LeaseModel lease) {
        if (this.parkingLeases == null) {
            this.parkingLeases = new HashMap<String, LeaseModel>();
        }
        // Kept apart from housing leases, so the same id may appear in both maps without one
        // replacing the other.
        this.parkingLeases.put(lease.getId(), lease);
    }

    /**
     * Add a receipt document
     *
     * @param document
     */
    public void addReceiptDocument(DocumentModel document) {
        if (this.receiptsDocuments == null) {
            this.receiptsDocuments = new HashMap<String, DocumentModel>();
        }
        // Re-adding a receipt with an id already present replaces the stored document.
        this.receiptsDocuments.put(document.getId(), document);
    }

    /*********************************************************************************************
     * Get
     ********************************************************************************************/

    public String getAlert() {
        return alert;
    }

    public AntennaModel getAntenna() {
        return antenna;
    }

    public String getBank() {
        return bank;
    }

    public String getBic() {
        return bic;
    }

    public AddressModel getBillingAddress() {
        return billingAddress;
    }

    public CaretakerModel getCaretaker() {
        return caretaker;
    }

    public Boolean getContacts() {
        return contacts;
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller show here.
     */
    public List getCurrentPayments() {
        return currentPayments;
    }

    public CustomerSupportModel getCustomerSupport() {
        return customerSupport;
    }

    public LeaseModel getHousingLease(String id){
        // Reads the map directly: throws NullPointerException when no housing lease was ever added
        // or set, and returns null for an unknown id.
        return housingLeases.get(id);
    }

    public Map<String, LeaseModel> getHousingLeases() {
        return housingLeases;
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

    public String getLevyDay() {
        return levyDay;
    }

    public String getNumber() {
        return number;
    }
    public OccupantModel getOccupant(String id){
        // Like getHousingLease, this needs the occupant map to exist, else NullPointerException.
        return occupants.get(id);
    }

    public Map<String, OccupantModel> getOccupants() {
        return occupants;
    }

    public LeaseModel getParkingLease(String id){
        return parkingLeases.get(id);
    }

    public Map<String, LeaseModel> getParkingLeases() {
        return parkingLeases;
    }

    public String getPaymentMode() {
        return paymentMode;
    }

    public DocumentModel getReceiptDocument(String id){
        // Needs a receipt to have been added or the map set first, else NullPointerException; an
        // unknown id gives null.
        return receiptsDocuments.get(id);
    }

    public Map<String, DocumentModel> getReceiptsDocuments() {
        return receiptsDocuments;
    }

    public String getReference() {
        return reference;
    }

    public String getSold() {
        return sold;
    }

    public String getType() {
        return type;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // Each getString throws JSONException when its key is absent, which ends the block at
            // that key: if IBAN is missing, id, number, reference and type are set while iban
            // through alert keep their earlier values.
            setId(data.getString("ID"));
            setNumber(data.getString("NUMERO_CONTRAT"));
            setReference(data.getString("REFERENCE"));
            setType(data.getString("TYPE"));
            setIban(data.getString("IBAN"));
            setBic(data.getString("BIC"));
            setLevyDay(data.getString("JOUR_PRELEVEMENT"));
            setPaymentMode(data.getString("MODE_PAIEMENT"));
            setBank(data.getString("BANQUE"));
            setSold(data.getString("SOLDE"));
            setAlert(data.getString("ALERT"));

        } catch (JSONException e) {
            // The failure is only logged at verbose level; the caller receives no exception.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setAlert(String alert) {
        this.alert = alert;
    }

    public void setAntenna(AntennaModel antenna) {
        this.antenna = antenna;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public void setBillingAddress(AddressModel billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setCaretaker(CaretakerModel caretaker) {
        this.caretaker = caretaker;
    }

    public void setContacts(Boolean contacts) {
        this.contacts = contacts;
    }

    /**
     * Takes a raw List, so nothing here checks that its elements are strings; addCurrentPayment
     * then appends to this same list.
     */
    public void setCurrentPayments(List currentPayments) {
        this.currentPayments = currentPayments;
    }

    public void setCustomerSupport(CustomerSupportModel customerSupport) {
        this.customerSupport = customerSupport;
    }

    public void setHousingLeases(Map<String, LeaseModel> housingLeases) {
        this.housingLeases = housingLeases;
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

    public void setLevyDay(String levyDay) {
        this.levyDay = levyDay;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOccupants(Map<String, OccupantModel> occupants) {
        this.occupants = occupants;
    }

    public void setParkingLeases(Map<String, LeaseModel> parkingLeases) {
        this.parkingLeases = parkingLeases;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setReceiptsDocuments(Map<String, DocumentModel> receiptsDocuments) {
        this.receiptsDocuments = receiptsDocuments;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSold(String sold) {
        this.sold = sold;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // String concatenation turns a null number into the text null, so a contract never parsed
        // prints as Contrat null.
        return "Contrat " + number;
    }
}
