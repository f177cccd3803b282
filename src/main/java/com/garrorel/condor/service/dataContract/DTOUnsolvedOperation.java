/*
 * Labour time and price of an operation, mapped by Gson from the JSON keys LabourTime and Price.
 * Both are boxed Float, so either one stays null when its key is absent from the JSON.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DTOUnsolvedOperation {

    @Expose
    @SerializedName("LabourTime")
    Float labourTime;
    @Expose
    @SerializedName("Price")
    Float price;

    /**
     * The accessors use the spelling laborTime, while the field and the JSON key use labourTime.
     */
    public Float getLaborTime() {
        return labourTime;
    }
    public void setLaborTime(Float laborTime) {
        this.labourTime = laborTime;
    }

    public Float getPrice() {
        return price;
    }
    public void setPrice(Float price) {
        this.price = price;
    }
}
