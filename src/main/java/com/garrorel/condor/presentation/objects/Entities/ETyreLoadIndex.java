package com.garrorel.condor.presentation.objects.Entities;

/**
 * Tyre load index of the tyre catalogue: an id and its value. Spinners show the value.
 */
public class ETyreLoadIndex {

    private long id;

    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValueAsString() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }

}
