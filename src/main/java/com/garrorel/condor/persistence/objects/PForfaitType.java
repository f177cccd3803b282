/*
 * Five nullable fields with plain getters and setters and no checks; the implicit no-argument
 * constructor leaves every field null.
 */
package com.garrorel.condor.persistence.objects;

/**
 * A FORFAIT_TYPES row. assigmentID is null for the common types.
 */
public class PForfaitType {
    private String code;
    private String description;
    /**
     * Boxed Double, so labourPrice and labourTime can be null; unboxing either to double without a
     * check throws NullPointerException.
     */
    private Double labourPrice;
    private Double labourTime;
    /**
     * Long, not long, so null can be told apart from an id of 0.
     */
    private Long assigmentID;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Double getLabourPrice() {
        return labourPrice;
    }

    public void setLabourPrice(Double labourPrice) {
        this.labourPrice = labourPrice;
    }

    public Double getLabourTime() {
        return labourTime;
    }

    public void setLabourTime(Double labourTime) {
        this.labourTime = labourTime;
    }

    public Long getAssigmentID() {
        return assigmentID;
    }

    public void setAssigmentID(Long assigmentID) {
        this.assigmentID = assigmentID;
    }
}
