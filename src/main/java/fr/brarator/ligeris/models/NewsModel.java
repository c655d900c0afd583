/*
 * Holds one news item bound by Jackson from the lower-case JSON keys title, content and picture;
 * unknown keys are ignored.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NewsModel {

    @JsonProperty("title")
    String title;

    /**
     * The content key lands in description, which getDescription returns, and the picture key
     * lands in photo.
     */
    @JsonProperty("content")
    String description;

    @JsonProperty("picture")
    String photo;

    public NewsModel() {
    }

    public String getDescription() {
        return description;
    }

    public String getPhoto() {
        return photo;
    }

    public String getTitre() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setTitre(String titre) {
        this.title = titre;
    }

}
