package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An equipment subfamily with its code, description and item list, read by Gson. The list is
 * explicitly initialized to null and stays null unless "EquipmentsList" is present, so callers
 * check before iterating.
 */
public class DTOSubFamilyEquipment
{
    @Expose
    @SerializedName("SubfamilyCode")
    private String subfamilyCode;

    @Expose
    @SerializedName("SubfamilyDescription")
    private String subfamilyDescription;

    @Expose
    @SerializedName("EquipmentsList")
    private ArrayList<DTOEquipmentItem> equipmentItemList = null;

    public String getSubfamilyCode()
    {
        return subfamilyCode;
    }

    public String getSubfamilyDescription()
    {
        return subfamilyDescription;
    }

    /**
     * The getter is named getEquipmentItemsList, while the field is equipmentItemList and the JSON
     * key is "EquipmentsList".
     */
    public ArrayList<DTOEquipmentItem> getEquipmentItemsList()
    {
        return equipmentItemList;
    }
}
