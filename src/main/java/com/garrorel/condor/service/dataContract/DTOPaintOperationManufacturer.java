/*
 * Manufacturer paint details for one operation: whether the part is mounted, and a damage level.
 * Both are primitives, so they read false and 0 when their keys are missing.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOPaintOperationManufacturer
{
    @Expose
    @SerializedName("IsPartMounted")
    boolean isPartMounted;

    @Expose
    @SerializedName("DamageLevel")
    int damageLevel;

    public int getDamageLevel()
    {
        return damageLevel;
    }

    public void setDamageLevel(int damageLevel)
    {
        this.damageLevel = damageLevel;
    }

    public boolean isPartMounted()
    {
        return this.isPartMounted;
    }

    public void setPartMounted(boolean isPartMounted)
    {
        this.isPartMounted = isPartMounted;
    }
}
