/*
 * A presence-control list read by Gson: a code, a description, a type and its possible values. The
 * JSON key "Code" lands in the cupi field. Only valueList has no setter.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOPresenceList
{
    @Expose
    @SerializedName("Code")
    private String cupi;

    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("Type")
    private String type;

    @Expose
    @SerializedName("ValueList")
    private ArrayList<DTOPresenceControlValue> valueList;

    public String getDescription()
    {
        return this.description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getCupi()
    {
        return cupi;
    }

    public void setCupi(String cupi)
    {
        this.cupi = cupi;
    }

    public String getType()
    {
        return type;
    }

    public ArrayList<DTOPresenceControlValue> getValueList()
    {
        return this.valueList;
    }
}
