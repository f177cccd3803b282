/*
 * One selectable value in a presence list, with optional extra fields. It has no Gson annotations,
 * so any Gson mapping uses the field names as keys. DTOMissingPart matches its code against the
 * chosen value.
 */
package com.garrorel.condor.service.dataContract;

import java.util.ArrayList;

public class DTOPresenceControlValue
{
    private ArrayList<DTOPresenceControlAdditionalField> additionalFieldList;

    private String code;

    private String description;

    /**
     * Written through setValue, but with no getter for reading it back.
     */
    private String value;

    public String getCode()
    {
        return code;
    }

    public String getDescription()
    {
        return description;
    }

    public ArrayList<DTOPresenceControlAdditionalField> getAdditionalFieldList()
    {
        return additionalFieldList;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setAdditionalFieldList(ArrayList<DTOPresenceControlAdditionalField> additionalFieldList)
    {
        this.additionalFieldList = additionalFieldList;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
