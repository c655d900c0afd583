/*
 * Maps one entry of a contract list from JSON: an active flag kept as text, a numeric contract id
 * and a contract number string, with unknown keys skipped.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ContractsList {

    @JsonProperty("active")
    private String active;

    /**
     * An int, not a String, so a missing idContrat key leaves the default 0 instead of null.
     */
    @JsonProperty("idContrat")
    private int idContract;

    @JsonProperty("numeroContrat")
    private String numeroContract;

    public ContractsList() {
    }

    public String getActive() {
        return active;
    }

    public int getIdContract() {
        return idContract;
    }

    public String getNumeroContract() {
        return numeroContract;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setIdContract(int idContract) {
        this.idContract = idContract;
    }

    public void setNumeroContract(String numeroContract) {
        this.numeroContract = numeroContract;
    }

}
