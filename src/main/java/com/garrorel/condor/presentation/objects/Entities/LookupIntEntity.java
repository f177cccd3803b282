package com.garrorel.condor.presentation.objects.Entities;

/**
 * Fixed choice with an int code and its text. Spinners show the description.
 */
public class LookupIntEntity {

    private int code;

    private String description;

    public LookupIntEntity(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return description;
    }

}
