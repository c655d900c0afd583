/*
 * Holds one insurance record bound by Jackson from upper-case JSON keys, using the implicit no-arg
 * constructor and ignoring unknown keys. The dates, identifiers, name and POLICE are kept as raw
 * strings.
 */
package fr.brarator.ligeris.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsuranceModel {



    @JsonProperty("DATE_DEBUT")
    private String DATEDEBUT;

    @JsonProperty("DATE_FIN")
    private String DATEFIN;

    /**
     * Typed as Object so that any JSON shape binds. Jackson yields a String, a number, a Map for
     * an object, a List for an array, or null, so callers must check the type before casting.
     */
    @JsonProperty("DOMICILIATION")
    private Object DOMICILIATION;

    @JsonProperty("ID")
        private String ID;

    @JsonProperty("ID_CONTRAT")
    private String IDCONTRAT;

    @JsonProperty("NOM")
    private String NOM;

    @JsonProperty("POLICE")
    private String POLICE;

    public String getDATEDEBUT() {
        return DATEDEBUT;
    }

    public String getDATEFIN() {
        return DATEFIN;
    }

    public Object getDOMICILIATION() {
        return DOMICILIATION;
    }

    public String getID() {
        return ID;
    }

    public String getIDCONTRAT() {
        return IDCONTRAT;
    }

    public String getNOM() {
        return NOM;
    }

    public String getPOLICE() {
        return POLICE;
    }

    public void setDATEDEBUT(String DATEDEBUT) {
        this.DATEDEBUT = DATEDEBUT;
    }

    public void setDATEFIN(String DATEFIN) {
        this.DATEFIN = DATEFIN;
    }

    public void setDOMICILIATION(Object DOMICILIATION) {
        this.DOMICILIATION = DOMICILIATION;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setIDCONTRAT(String IDCONTRAT) {
        this.IDCONTRAT = IDCONTRAT;
    }

    public void setNOM(String NOM) {
        this.NOM = NOM;
    }

    public void setPOLICE(String POLICE) {
        this.POLICE = POLICE;
    }
}
