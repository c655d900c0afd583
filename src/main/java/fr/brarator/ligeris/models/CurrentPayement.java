/*
 * Maps one payment record from JSON, keeping date, state, id, transaction id, amount, contract
 * reference and token all as raw strings. Unknown keys are skipped, and each accessor only stores
 * or returns its value.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentPayement {

    @JsonProperty("DATE")
    private String date;

    @JsonProperty("ETAT")
    private String etat;

    @JsonProperty("ID")
    private String id;

    @JsonProperty("IDTRANSACTION")
    private String idTransaction;

    /**
     * MONTANT stays text, not a number, so sums or comparisons need parsing and a malformed amount
     * is only found then.
     */
    @JsonProperty("MONTANT")
    private String montant;

    /**
     * REFERENCE_CONTRAT is kept as given and is not linked to a ContratModel object here.
     */
    @JsonProperty("REFERENCE_CONTRAT")
    private String referenceContrat;

    /**
     * The token is stored and returned unchanged, like every other field.
     */
    @JsonProperty("TOKEN")
    private String token;

    public CurrentPayement() {
    }

    public String getDate() {
        return date;
    }

    public String getEtat() {
        return etat;
    }

    public String getId() {
        return id;
    }

    public String getIdTransaction() {
        return idTransaction;
    }

    public String getMontant() {
        return montant;
    }

    public String getReferenceContrat() {
        return referenceContrat;
    }

    public String getToken() {
        return token;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setEtat(String etat) {
        this.etat = etat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdTransaction(String idTransaction) {
        this.idTransaction = idTransaction;
    }

    public void setMontant(String montant) {
        this.montant = montant;
    }

    public void setReferenceContrat(String referenceContrat) {
        this.referenceContrat = referenceContrat;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
