/*
 * A plain holder for an attached file's id, name, type and url, each filled by its own setter with
 * no checks; only the id has a getter.
 */
package fr.brarator.tenant.model;

/**
 * Represents a file attached to a claim
 */
public class FileModel {

    private String id;
    private String name;
    private String type;
    private String url;

    /**
     * Getters
     */
    public String getId() {
        return id;
    }

    /**
     * Setters
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
