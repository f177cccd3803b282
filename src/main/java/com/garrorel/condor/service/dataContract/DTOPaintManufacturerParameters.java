/*
 * Manufacturer paint parameters read and written by Gson: a finish type plus fixed and percentage
 * material costs. The int finish type defaults to 0, while the two Float costs stay null when
 * their keys are missing, so unboxing them needs a null check.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOPaintManufacturerParameters
{
    @Expose
    @SerializedName("PaintFinishType")
    int paintFinishType;

    @Expose
    @SerializedName("MaterialFixedCost")
    Float materialFixedCost;

    @Expose
    @SerializedName("MaterialPercentageCost")
    Float materialPercentageCost;

    public int getPaintFinishType()
    {
        return paintFinishType;
    }

    public void setPaintFinishType(int paintFinishType)
    {
        this.paintFinishType = paintFinishType;
    }

    public Float getMaterialFixedCost()
    {
        return materialFixedCost;
    }

    public void setMaterialFixedCost(Float materialFixedCost)
    {
        this.materialFixedCost = materialFixedCost;
    }

    public Float getMaterialPercentageCost()
    {
        return materialPercentageCost;
    }

    public void setMaterialPercentageCost(Float materialPercentageCost)
    {
        this.materialPercentageCost = materialPercentageCost;
    }
}
