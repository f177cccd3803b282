/*
 * Top-level object that Gson maps a response onto, in which the VehicleEquipments key carries the
 * equipment and rank lists as a DTOVehicleInfo.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOVehicleInfoResponse {

    @Expose
    @SerializedName("VehicleEquipments")
    private DTOVehicleInfo vehicleInfo;

    public DTOVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }
    public void setVehicleInfo(DTOVehicleInfo vp) {
        this.vehicleInfo = vp;
    }
}
