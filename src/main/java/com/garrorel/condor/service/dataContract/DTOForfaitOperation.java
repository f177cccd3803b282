/*
 * Mutable record of one forfait operation: a code string plus a boxed Float labour time and price,
 * each null until set. The labour-time accessors are spelled getLaborTime and setLaborTime, unlike
 * the field.
 */
package com.garrorel.condor.service.dataContract;

/**
 * Keys Code, LabourTime and Price. Code carries the forfait type's description.
 */
public class DTOForfaitOperation {

    private String code;

    private Float labourTime;

    private Float price;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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
