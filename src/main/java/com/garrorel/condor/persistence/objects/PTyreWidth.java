/*
 * Holds an id and a value for one entry; the value is a String and is stored exactly as given,
 * with no parsing.
 */
package com.garrorel.condor.persistence.objects;

public class PTyreWidth {
    private long id;
    private String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
