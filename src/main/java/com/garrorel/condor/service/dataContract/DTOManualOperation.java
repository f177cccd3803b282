/*
 * Carries one manual repair operation to and from JSON through Gson, where each field's
 * @SerializedName sets its key. The reference-typed fields, such as the Float amounts and the
 * strings, stay null when their key is missing. The primitive job and technicity fields fall back
 * to 0 instead.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOManualOperation
{
    @Expose
    @SerializedName("Code")
    String code;

    @Expose
    @SerializedName("Information")
    String information;

    @Expose
    @SerializedName("Job")
    int job;

    @Expose
    @SerializedName("LabourPrice")
    Float labourPrice;

    @Expose
    @SerializedName("LabourTime")
    Float labourTime;

    @Expose
    @SerializedName("Price")
    Float price;

    @Expose
    @SerializedName("Technicity")
    int technicity;

    @Expose
    @SerializedName("Units")
    Float units;

    /**
     * The getLaborTime/setLaborTime pair and the getLabourTime/setLabourTime pair both read and
     * write the same labourTime field, so a value set through either pair is seen by both.
     */
    public Float getLaborTime()
    {
        return this.labourTime;
    }

    public void setLaborTime(Float laborTime)
    {
        this.labourTime = laborTime;
    }

    public Float getPrice()
    {
        return this.price;
    }

    public void setPrice(Float price)
    {
        this.price = price;
    }

    public int getJob()
    {
        return this.job;
    }

    public void setJob(int job)
    {
        this.job = job;
    }

    public int getTechnicity()
    {
        return this.technicity;
    }

    public void setTechnicity(int technicity)
    {
        this.technicity = technicity;
    }

    public Float getUnits()
    {
        return this.units;
    }

    public void setUnits(Float units)
    {
        this.units = units;
    }

    public String getInformation()
    {
        return information;
    }

    public void setInformation(String information)
    {
        this.information = information;
    }

    public Float getLabourTime()
    {
        return labourTime;
    }

    public void setLabourTime(Float labourTime)
    {
        this.labourTime = labourTime;
    }

    public Float getLabourPrice()
    {
        return labourPrice;
    }

    public void setLabourPrice(Float labourPrice)
    {
        this.labourPrice = labourPrice;
    }

    /**
     * The JSON key "Code" maps to this code field, unlike in the sibling DTOs, where "Code" feeds
     * a field named cupi.
     */
    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
