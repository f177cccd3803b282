/*
 * Top-level object for a response whose VehicleParts key holds the parts catalogue; callers reach
 * the catalogue through getVehicleParts.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOVehiclePartResponse {

    @Expose
    @SerializedName("VehicleParts")
    private DTOVehiclePart vehicleParts;


    public DTOVehiclePart getVehicleParts() {
        return vehicleParts;
    }
    public void setVehicleParts(DTOVehiclePart vp) {
        this.vehicleParts = vp;
    }
}
