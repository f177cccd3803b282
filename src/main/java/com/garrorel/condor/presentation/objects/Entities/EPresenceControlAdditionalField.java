package com.garrorel.condor.presentation.objects.Entities;

/**
 * Extra field asked for by a presence-control value: code, description, type ("STRING" or
 * "DATE") and the value entered.
 */
public class EPresenceControlAdditionalField {

    private String code;

    private String description;

    private String type;

    private String value;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
