package com.garrorel.condor.presentation.objects.Entities;

/**
 * Fixed choice with a boolean value and its text. Spinners show the description.
 */
public class LookupBooleanEntity {

    private boolean value;

    private String description;

    public LookupBooleanEntity(boolean value, String description) {
        this.value = value;
        this.description = description;
    }

    public boolean isValue() {
        return value;
    }

    @Override
    public String toString() {
        return description;
    }

}
