/*
 * Maps a document entry from JSON, holding ids, payment flag, reference, term and URL as strings,
 * with unknown keys skipped. Field declarations and accessors are interleaved, which does not
 * affect Jackson binding.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentModel {

    /**
     * contratBail and etatLieux have no accessors, so Jackson reads and writes them through the
     * annotated private fields themselves.
     */
    @JsonProperty("contratBail")
    private String contratBail;

    @JsonProperty("etatLieux")
    private String etatLieux;

    @JsonProperty("ID")
    private String id;

    /**
     * ID_CONTRAT is a separate key from ID; getId_contrat and setId_contrat reach it under the
     * underscored accessor names.
     */
    @JsonProperty("ID_CONTRAT")
    private String id_contrat;

    public String getId() {
        return id;
    }

    public String getId_contrat() {
        return id_contrat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_contrat(String id_contrat) {
        this.id_contrat = id_contrat;
    }

    /**
     * PAID is kept as text, so testing whether a document is paid means comparing exact strings.
     */
    @JsonProperty("PAID")
    private String paid;

    @JsonProperty("REFERENCE")
    private String reference;

    @JsonProperty("TERME")
    private String terme;

    @JsonProperty("URL")
    private String url;

    public DocumentModel() {
    }

    public String getPaid() {
        return paid;
    }

    public String getReference() {
        return reference;
    }

    public String getTerme() {
        return terme;
    }

    public String getUrl() {
        return url;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setTerme(String terme) {
        this.terme = terme;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
