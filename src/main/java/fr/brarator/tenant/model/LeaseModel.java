/*
 * Describes one housing or parking lease, filled by parseData from a JSON object and stored by
 * ContractModel in maps keyed by getId(). All values stay as text, amounts and dates included. The
 * address is kept as received and turned into plain text only when read, through getAddress.
 */
package fr.brarator.tenant.model;

import android.text.Html;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class LeaseModel {

    private static final String TAG = "LEASE_MODEL";


    /**
     * ID attribué en base api
     */
    private String id;
    private String category;
    /**
     * Kept as received; getAddress passes it through Html.fromHtml, which renders markup and
     * entities into plain text on each call.
     */
    private String address;
    private String startDate;
    private String endDate;
    private String entryDate;
    private String signingDate;
    private String livingSpace;
    private String securityDeposit;
    private String rentAmount;
    private String expensesAmount;




    /*********************************************************************************************
     * Get
     ********************************************************************************************/

    public String getAddress() {
        // On renvoie l'adresse proprement
        return address == null ? null : Html.fromHtml(address).toString();
    }

    public String getCategory() {
        return category;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getEntryDate() {
        return entryDate;
    }

    public String getExpensesAmount() {
        return expensesAmount;
    }

    public String getId() {
        return id;
    }

    public String getLivingSpace() {
        return livingSpace;
    }

    public String getRentAmount() {
        return rentAmount;
    }

    public String getSecurityDeposit() {
        return securityDeposit;
    }

    public String getSigningDate() {
        return signingDate;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // A missing key throws JSONException at that step and every later setter is skipped;
            // CATEGORIE_LOGEMENT is read last, so category is lost whenever any key is missing.
            setId(data.getString("ID"));
            setStartDate(data.getString("DATE_DEBUT"));
            setEndDate(data.getString("DATE_FIN"));
            // entryDate is read from the same DATE_DEBUT key as startDate, so a parse sets both to
            // the same text.
            setEntryDate(data.getString("DATE_DEBUT"));
            setSigningDate(data.getString("DATE_SIGNATURE"));
            setLivingSpace(data.getString("SURF_HABI"));
            setSecurityDeposit(data.getString("MONTANT_DEPOT"));
            setRentAmount(data.getString("MONTANT_LOYER"));
            setExpensesAmount(data.getString("MONTANT_CHARGE"));
            setAddress(data.getString("ADDRESS"));
            setCategory(data.getString("CATEGORIE_LOGEMENT"));

        } catch (JSONException e) {
            // Logged at verbose level only; the lease keeps whatever fields were set before the
            // failure.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Stores the text untouched; conversion from HTML happens in getAddress, not here.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEntryDate(String entryDate) {
        this.entryDate = entryDate;
    }

    public void setExpensesAmount(String expensesAmount) {
        this.expensesAmount = expensesAmount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLivingSpace(String livingSpace) {
        this.livingSpace = livingSpace;
    }

    public void setRentAmount(String rentAmount) {
        this.rentAmount = rentAmount;
    }

    public void setSecurityDeposit(String securityDeposit) {
        this.securityDeposit = securityDeposit;
    }

    public void setSigningDate(String signingDate) {
        this.signingDate = signingDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
