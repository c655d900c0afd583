/*
 * Describes one subscribed service bound by Jackson from camel-case JSON keys, with unknown keys
 * ignored; it also holds a list of File entries.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SubscriptionService {

    @JsonProperty("status")
    String status;

    @JsonProperty("idLocataire")
    String tenantId;

    @JsonProperty("serviceType")
    String serviceType;

    /**
     * Kept as a primitive int, so an absent key leaves it at 0; nothing here ties it to the size
     * of contrats.
     */
    @JsonProperty("nbContract")
    int contractCount;

    @JsonProperty("contractsList")
    ContractsList contrats;

    /**
     * Has no key annotation, but Jackson can still fill it through setFiles under the name files;
     * otherwise it stays null.
     */
    private ArrayList<File> files;

    public SubscriptionService() {
    }

    public ContractsList getContrats() {
        return contrats;
    }

    public ArrayList<File> getFiles() {
        return files;
    }

    public String getIdLocataire() {
        return tenantId;
    }

    public int getNbContract() {
        return contractCount;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public void setContrats(ContractsList contrats) {
        this.contrats = contrats;
    }

    public void setFiles(ArrayList<File> files) {
        this.files = files;
    }

    public void setIdLocataire(String idLocataire) {
        this.tenantId = idLocataire;
    }

    public void setNbContract(int nbContract) {
        this.contractCount = nbContract;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
