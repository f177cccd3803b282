/*
 * Equipment and rank lists of a vehicle, read by Gson from the Equipments and Ranks keys. Each
 * list is null when its key is missing.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOVehicleInfo {

    @Expose
    @SerializedName("Equipments")
    ArrayList<DTOEquipment> equipments;
    @Expose
    @SerializedName("Ranks")
    ArrayList<DTORankEquipment> ranks;


    /**
     * Returns the stored list itself, so changes made through it show in this object.
     */
    public ArrayList<DTOEquipment> getEquipmentsList () {
        return equipments;
    }

    public ArrayList<DTORankEquipment> getRanksList () {
        return ranks;
    }
}
