/*
 * Mutable holder that groups a code string with a vehicle's equipment information and its parts
 * catalogue, each set on its own through its setter. Unlike the neighbouring vehicle types, none
 * of its fields carries a Gson annotation.
 */
package com.garrorel.condor.service.dataContract;

public class DTOUMC {

    /* Fields */
    private String codeUMC;
    private DTOVehicleInfo vehicleInfo;
    private DTOVehiclePart vehicleParts;

    /* Getters & Setters */
    public String getCodeUMC() {
        return codeUMC;
    }
    public void setCodeUMC(String codeUMC) {
        this.codeUMC = codeUMC;
    }


    public DTOVehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }
    public void setVehicleInfo (DTOVehicleInfo vi) {
        this.vehicleInfo = vi;
    }


    public DTOVehiclePart getVehicleParts() {
        return vehicleParts;
    }
    public void setVehicleParts(DTOVehiclePart vehicleParts) {
        this.vehicleParts = vehicleParts;
    }
}
