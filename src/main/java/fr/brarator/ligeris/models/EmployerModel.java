/*
 * Maps an employer record from JSON using lower-case keys: a nested AdresseModel, the employer
 * name, contact numbers, nature and contract type strings. Unknown keys are skipped and every
 * accessor only stores or returns its field.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EmployerModel {

    /**
     * The adresse key is read into a nested AdresseModel, and getAdress returns that same object
     * rather than a copy.
     */
    @JsonProperty("adresse")
    private AdresseModel adress;

    @JsonProperty("employeur")
    private String employer;

    @JsonProperty("fax")
    private String fax;

    @JsonProperty("id")
    private String id;

    /**
     * The JSON key idTypeEmploymentContract differs from the field and accessor name
     * idTypeEmployement; the annotation ties them together, so renaming the field leaves the JSON
     * key unchanged.
     */
    @JsonProperty("idTypeEmploymentContract")
    private String idTypeEmployement;

    @JsonProperty("nature")
    private String nature;

    @JsonProperty("telephone")
    private String telephone;

    /**
     * typeContrat is held as text beside idTypeEmployement, and nothing keeps the two consistent.
     */
    @JsonProperty("typeContrat")
    private String typeContrat;

    public EmployerModel() {
    }

    public AdresseModel getAdress() {
        return adress;
    }

    public String getEmployer() {
        return employer;
    }

    public String getFax() {
        return fax;
    }

    public String getId() {
        return id;
    }

    public String getIdTypeEmployement() {
        return idTypeEmployement;
    }

    public String getNature() {
        return nature;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTypeContrat() {
        return typeContrat;
    }

    public void setAdress(AdresseModel adress) {
        this.adress = adress;
    }

    public void setEmployer(String employer) {
        this.employer = employer;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdTypeEmployement(String idTypeEmployement) {
        this.idTypeEmployement = idTypeEmployement;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTypeContrat(String typeContrat) {
        this.typeContrat = typeContrat;
    }

}
