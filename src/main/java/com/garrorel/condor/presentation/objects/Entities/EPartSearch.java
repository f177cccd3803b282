/*
 * Flat holder that pairs one part with its group's code and text, filled through setters. Where
 * EGroup nests its parts in a list, each entry here repeats the group fields.
 */
package com.garrorel.condor.presentation.objects.Entities;

/**
 * Entry of the part search list: a part with the code and description of its group.
 */
public class EPartSearch {

    /**
     * All four fields are Strings that stay null until set, and no field is checked or trimmed.
     */
    private String groupCode;

    private String groupDescription;

    private String partCode;

    private String partDescription;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

}
