/*
 * Plain holder for a point of interest, filled field by field through its setters and read back by
 * title and description.
 */
package fr.brarator.ligeris.models;

/**
 * A point of interest near the home, shown by its title and description.
 */
public class PoiModel {
    private String title;
    private String description;
    private String latitude;
    private String longitude;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Stored as given, with no parsing or range check.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
