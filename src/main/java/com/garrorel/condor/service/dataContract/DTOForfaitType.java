package com.garrorel.condor.service.dataContract;

/**
 * Keys Code, Description, LabourPrice and LabourTime. The amounts are boxed, so an absent key
 * leaves null.
 */
public class DTOForfaitType {

    private String code;

    private String description;

    private Double labourPrice;

    private Double labourTime;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Double getLabourPrice() {
        return labourPrice;
    }

    public Double getLabourTime() {
        return labourTime;
    }
}
