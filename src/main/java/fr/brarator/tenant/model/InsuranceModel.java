/*
 * Holds an insurance policy attached to a contract, with five string fields copied from a JSON
 * object by parseData. Dates stay in whatever text form the JSON gives; nothing here parses or
 * compares them.
 */
package fr.brarator.tenant.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceModel {

    private static final String TAG = "INSURANCE_MODEL";


    private String id;
    private String name;
    private String police;
    private String startDate;
    private String endDate;



    /*********************************************************************************************
     * Get
     ********************************************************************************************/

    public String getEndDate() {
        return endDate;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPolice() {
        return police;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Fill model with specific data.
     *
     * @param data the JSON object
     */
    public void parseData(JSONObject data) {

        try {

            // Keys are read in order and the first missing one throws JSONException: a missing
            // POLICE, for example, leaves id and name set but police, startDate and endDate
            // unchanged.
            setId(data.getString("ID"));
            setName(data.getString("NOM"));
            setPolice(data.getString("POLICE"));
            setStartDate(data.getString("DATE_DEBUT"));
            setEndDate(data.getString("DATE_FIN"));

        } catch (JSONException e) {
            // Verbose log only; the exception goes no further.
            Log.v(TAG, "Exception : " + e.getMessage());
        }
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPolice(String police) {
        this.police = police;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }
}
