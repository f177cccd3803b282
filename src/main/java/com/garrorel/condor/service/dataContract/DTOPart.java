/*
 * A part with its code, its description and its available actions, read from JSON by Gson and
 * readable only through getters.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOPart
{
    @Expose
    @SerializedName("AvailableActions")
    private ArrayList<DTOAvaliableAction> avaliableActions;

    @Expose
    @SerializedName("PartCode")
    private String partCode;

    @Expose
    @SerializedName("PartDescription")
    private String partCodeDescription;

    /**
     * Has no annotations and a setter, so it is assigned in code to rank parts; an Expose-only
     * Gson leaves it at 0.
     */
    int order;

    public String getPartCode()
    {
        return partCode;
    }

    public String getPartCodeDescription()
    {
        return this.partCodeDescription;
    }

    public ArrayList<DTOAvaliableAction> getAvaliableActions()
    {
        return this.avaliableActions;
    }

    public int getOrder()
    {
        return order;
    }

    public void setOrder(int order)
    {
        this.order = order;
    }
}
