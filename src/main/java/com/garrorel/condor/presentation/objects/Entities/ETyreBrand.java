package com.garrorel.condor.presentation.objects.Entities;

/**
 * Tyre brand of the tyre catalogue: id, code and description. Spinners show the description.
 */
public class ETyreBrand {

    private long id;

    private String code;

    private String description;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

}
