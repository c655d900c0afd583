/*
 * Groups the parts of a lease contract: a billing address, an insurance, housing and parking lease
 * lists, and signatory and non-signatory occupant lists. No field carries a Jackson annotation, so
 * any JSON binding uses the names derived from the getters and setters, and without
 * @JsonIgnoreProperties a Jackson read with default settings fails on unknown keys.
 */
package fr.brarator.ligeris.models;

import java.util.ArrayList;

public class ContractLeaseModel {

    private AdresseModel billingAddress;
    private InsuranceModel insurance;
    private ArrayList<BailModel> logementBailList;
    /**
     * Both occupant lists hold OccupantSignataires; an occupant is told apart as signatory or not
     * only by which list contains it.
     */
    private ArrayList<OccupantSignataires> occupantNonSignataireList;
    private ArrayList<OccupantSignataires> occupantSignataireList;
    private ArrayList<BailModel> stationnementBailList;

    /**
     * All lists start null, not empty, so callers must set them before iterating.
     */
    public ContractLeaseModel() {
    }

    public AdresseModel getBillingAddress() {
        return billingAddress;
    }

    public InsuranceModel getInsurance() {
        return insurance;
    }

    public ArrayList<BailModel> getLogementBailList() {
        return logementBailList;
    }

    public ArrayList<OccupantSignataires> getOccupantNonSignataireList() {
        return occupantNonSignataireList;
    }

    public ArrayList<OccupantSignataires> getOccupantSignataireList() {
        return occupantSignataireList;
    }

    public ArrayList<BailModel> getStationnementBailList() {
        return stationnementBailList;
    }

    public void setBillingAddress(AdresseModel billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setInsurance(InsuranceModel insurance) {
        this.insurance = insurance;
    }

    /**
     * Stores the list passed in, so later additions to it show up here.
     */
    public void setLogementBailList(ArrayList<BailModel> logementBailList) {
        this.logementBailList = logementBailList;
    }

    public void setOccupantNonSignataireList(ArrayList<OccupantSignataires> occupantNonSignataireList) {
        this.occupantNonSignataireList = occupantNonSignataireList;
    }

    public void setOccupantSignataireList(ArrayList<OccupantSignataires> occupantSignataireList) {
        this.occupantSignataireList = occupantSignataireList;
    }

    public void setStationnementBailList(ArrayList<BailModel> stationnementBailList) {
        this.stationnementBailList = stationnementBailList;
    }
}
