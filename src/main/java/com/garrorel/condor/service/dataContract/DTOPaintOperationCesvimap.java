package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Cesvimap paint details for one operation. Every field is an Integer, so each one is null, not 0,
 * when its JSON key is absent, and reading it as an int without a check would throw a
 * NullPointerException. Keys differ from field names in two places.
 */
public class DTOPaintOperationCesvimap
{
    /**
     * Filled from the "Material" key.
     */
    @Expose
    @SerializedName("Material")
    Integer materialPart;

    @Expose
    @SerializedName("DamageLevel")
    Integer damageLevel;

    /**
     * Filled from the "Finish" key.
     */
    @Expose
    @SerializedName("Finish")
    Integer paintFinish;

    @Expose
    @SerializedName("PaintPercentage")
    Integer paintPercentage;

    @Expose
    @SerializedName("Color")
    Integer color;

    public Integer getMaterialPart()
    {
        return materialPart;
    }

    public void setMaterialPart(Integer materialPart)
    {
        this.materialPart = materialPart;
    }

    public Integer getDamageLevel()
    {
        return this.damageLevel;
    }

    public void setDamageLevel(Integer damageLevel)
    {
        this.damageLevel = damageLevel;
    }

    public Integer getPaintFinish()
    {
        return paintFinish;
    }

    public void setPaintFinish(Integer paintFinish)
    {
        this.paintFinish = paintFinish;
    }

    public Integer getPaintPercentage()
    {
        return paintPercentage;
    }

    public void setPaintPercentage(Integer paintPercentage)
    {
        this.paintPercentage = paintPercentage;
    }

    public Integer getColor()
    {
        return color;
    }

    public void setColor(Integer color)
    {
        this.color = color;
    }
}
