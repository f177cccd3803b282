/*
 * An equipment rank entry read by Gson, exposing family, subfamily, description and type through
 * getters only; each field is null if its key is missing.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTORankEquipment
{
    @Expose
    @SerializedName("Description")
    private String description;

    @Expose
    @SerializedName("FamilyCode")
    private String familyCode;

    @Expose
    @SerializedName("SubFamilyCode")
    private String subFamilyCode;

    @Expose
    @SerializedName("Type")
    private String type;

    public String getFamilyCode()
    {
        return familyCode;
    }

    public String getSubFamilyCode()
    {
        return subFamilyCode;
    }

    public String getDescription()
    {
        return description;
    }

    public String getType()
    {
        return type;
    }
}
