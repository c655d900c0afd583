/*
 * Postal address filled by Jackson from a JSON object. Each field takes the key named in its
 * annotation, and keys with no matching field are skipped instead of failing the parse. There are
 * no setters, so the values come only from deserialisation.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A postal address; "adresse_complete" holds the whole address on one line.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AdresseModel {

    @JsonProperty("adresse_complete")
    private String fullAddress;
    @JsonProperty("adresse1")
    private String street1;
    @JsonProperty("adresse2")
    private String street2;
    @JsonProperty("adresse3")
    private String street3;
    @JsonProperty("code_postal")
    private String zipCode;
    @JsonProperty("ville")
    private String city;
    @JsonProperty("pays")
    private String country;

    /**
     * Jackson builds the object with this no-argument constructor before it fills the annotated
     * fields.
     */
    public AdresseModel() {
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getStreet1() {
        return street1;
    }

    public String getStreet2() {
        return street2;
    }

    public String getStreet3() {
        return street3;
    }

    public String getZipCode() {
        return zipCode;
    }
}
