/*
 * Holds one entry bound by Jackson from a JSON object with the keys LIBELLE, DATE and NOM, all
 * kept as raw strings; unknown keys are dropped instead of failing the parse.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class File {

    @JsonProperty("LIBELLE")
    String label;

    @JsonProperty("DATE")
    String date;

    @JsonProperty("NOM")
    String name;

    /**
     * Jackson uses this no-arg constructor to create the instance before filling it, so every
     * field stays null until its key or setter supplies a value.
     */
    public File() {
    }

    public String getDate() {
        return date;
    }

    public String getLibelle() {
        return label;
    }

    public String getNom() {
        return name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLibelle(String libelle) {
        this.label = libelle;
    }

    public void setNom(String nom) {
        this.name = nom;
    }

}
