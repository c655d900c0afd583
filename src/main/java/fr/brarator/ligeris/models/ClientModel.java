package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A landlord of the ListCustomer list: its name and the address of its web services.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientModel {
    @JsonProperty("name")
    private String name;
    @JsonProperty("url")
    private String url;

    public ClientModel() {
    }

    /**
     * The base address of this landlord's web services, as the JSON "url" gives it; null when
     * absent.
     */
    public String getUrl() {
        return url;
    }

    /**
     * The name, as the landlord list shows it.
     */
    @Override
    public String toString() {
        // Null when the JSON has no "name".
        return name;
    }
}
