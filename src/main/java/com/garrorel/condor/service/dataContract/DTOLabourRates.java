/*
 * Groups labour rates by trade (mechanics, body, paint, electricity and trim), each a
 * DTOLabourRatesGeneric under its own JSON key. DTOAssignment carries one instance as
 * "LabourRates". The getters and setters only read or replace each slot.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOLabourRates {

    /**
     * The fields are package-private, so classes in this package can read them without the
     * accessors.
     */
    @SerializedName("Mechanics")
    @Expose
    DTOLabourRatesGeneric dtoLabourRatesGenericMechanics;

    /**
     * Each slot stays null if its key is absent from the JSON, so a reply can carry rates for some
     * trades and not others; callers must check each getter's result for null.
     */
    @SerializedName("Body")
    @Expose
    DTOLabourRatesGeneric dtoLabourRatesGenericBody;

    @SerializedName("Paint")
    @Expose
    DTOLabourRatesGeneric dtoLabourRatesGenericPaint;

    @SerializedName("Electricity")
    @Expose
    DTOLabourRatesGeneric dtoLabourRatesGenericElectricity;

    @SerializedName("Trim")
    @Expose
    DTOLabourRatesGeneric dtoLabourRatesGenericTrim;

    public DTOLabourRatesGeneric getDtoLabourRatesGenericMechanics() {
        return dtoLabourRatesGenericMechanics;
    }

    public void setDtoLabourRatesGenericMechanics(DTOLabourRatesGeneric dtoLabourRatesGenericMechanics) {
        this.dtoLabourRatesGenericMechanics = dtoLabourRatesGenericMechanics;
    }

    public DTOLabourRatesGeneric getDtoLabourRatesGenericBody() {
        return dtoLabourRatesGenericBody;
    }

    public void setDtoLabourRatesGenericBody(DTOLabourRatesGeneric dtoLabourRatesGenericBody) {
        this.dtoLabourRatesGenericBody = dtoLabourRatesGenericBody;
    }

    public DTOLabourRatesGeneric getDtoLabourRatesGenericPaint() {
        return dtoLabourRatesGenericPaint;
    }

    public void setDtoLabourRatesGenericPaint(DTOLabourRatesGeneric dtoLabourRatesGenericPaint) {
        this.dtoLabourRatesGenericPaint = dtoLabourRatesGenericPaint;
    }

    public DTOLabourRatesGeneric getDtoLabourRatesGenericElectricity() {
        return dtoLabourRatesGenericElectricity;
    }

    public void setDtoLabourRatesGenericElectricity(DTOLabourRatesGeneric dtoLabourRatesGenericElectricity) {
        this.dtoLabourRatesGenericElectricity = dtoLabourRatesGenericElectricity;
    }

    public DTOLabourRatesGeneric getDtoLabourRatesGenericTrim() {
        return dtoLabourRatesGenericTrim;
    }

    public void setDtoLabourRatesGenericTrim(DTOLabourRatesGeneric dtoLabourRatesGenericTrim) {
        this.dtoLabourRatesGenericTrim = dtoLabourRatesGenericTrim;
    }
}
