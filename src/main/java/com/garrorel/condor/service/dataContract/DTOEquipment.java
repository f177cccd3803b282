/*
 * Describes an equipment family with its sub-families, a favourite flag and a sort order, all
 * bound to JSON keys by Gson.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOEquipment {
    @SerializedName("FamilyCode")
    @Expose
    private String familyCode;

    @SerializedName("FamilyDescription")
    @Expose
    private String familyDescription;

    /**
     * Starts null and stays null unless "SubFamiliesList" arrives, so callers that iterate it must
     * check for null.
     */
    @SerializedName("SubFamiliesList")
    @Expose
    private ArrayList<DTOSubFamilyEquipment> subFamilyList = null;
    /**
     * Bound to "Favourite"; as a primitive it is false when absent.
     */
    @SerializedName("Favourite")
    @Expose
    private boolean isFavourite;
    @SerializedName("Order")
    @Expose
    private int order;

    public boolean isFavourite() {
        return isFavourite;
    }

    public void setFavourite(boolean favourite) {
        isFavourite = favourite;

    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getFamilyCode() {
        return familyCode;
    }

    public String getFamilyDescription() {
        return familyDescription;
    }

    public ArrayList<DTOSubFamilyEquipment> getSubFamiliesList() {
        return subFamilyList;
    }
}
