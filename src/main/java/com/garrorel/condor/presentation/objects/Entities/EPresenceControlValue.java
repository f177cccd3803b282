/*
 * Stores one selectable value of a presence-control list through setters, with its extra fields in
 * a list and a boxed id for that list. toString is the only method that does more than get or set
 * a field.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

/**
 * One choice of a presence-control list, with the additional fields it asks for. The list is
 * stored under additionalFieldListId. Spinners show the description.
 */
public class EPresenceControlValue {

    private String code;

    private String description;

    private String value;

    /**
     * Boxed Long, so it stays null, apart from 0, while no id has been set.
     */
    private Long additionalFieldListId;

    /**
     * Null until set and held by reference, so editing an entry of the returned list edits this
     * value's fields.
     */
    private ArrayList<EPresenceControlAdditionalField> additionalFieldList;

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

    public String getValue() {
        return value;
    }

    public Long getAdditionalFieldListId() {
        return additionalFieldListId;
    }

    public void setAdditionalFieldListId(Long additionalFieldListId) {
        this.additionalFieldListId = additionalFieldListId;
    }

    public ArrayList<EPresenceControlAdditionalField> getAdditionalFieldList() {
        return additionalFieldList;
    }

    public void setAdditionalFieldList(ArrayList<EPresenceControlAdditionalField> additionalFieldList) {
        this.additionalFieldList = additionalFieldList;
    }

    @Override
    public String toString() {
        // Returns null while no description is set.
        return description;
    }

}
