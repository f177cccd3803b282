/*
 * One entry of a vehicle list, holding a code, a description, and the chosen equipment and rank
 * entries, which Gson maps to the keys Umc, Description, Equipments and Ranks. Unlike
 * DTOVehicleInfo, it has setters and a no-argument constructor, so it can be built in code as well
 * as read from JSON. Its lists hold DTOEquipmentItem and DTOSelectedRank rather than the element
 * types that DTOVehicleInfo uses.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOVehicleInfoListItem {

    @Expose
    @SerializedName("Umc")
    private String umc;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("Equipments")
    ArrayList<DTOEquipmentItem> equipmentsList;
    @Expose
    @SerializedName("Ranks")
    ArrayList<DTOSelectedRank> ranksList;

    /* Constructor */
    public DTOVehicleInfoListItem () {
    }


    /* Getters & Setters */
    public String getUmc() {
        return umc;
    }
    public void setUmc(String umc) {
        this.umc = umc;
    }

    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }

    public ArrayList<DTOEquipmentItem> getEquipmentsList() {
        return equipmentsList;
    }
    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show here.
     */
    public void setEquipmentsList(ArrayList<DTOEquipmentItem> equipmentsList) {
        this.equipmentsList = equipmentsList;
    }

    public ArrayList<DTOSelectedRank> getRanksList() {
        return ranksList;
    }
    /**
     * Like the equipment setter, stores the given list reference as it is, and null is accepted.
     */
    public void setRanksList(ArrayList<DTOSelectedRank> ranksList) {
        this.ranksList = ranksList;
    }
}
