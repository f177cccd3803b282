/*
 * Plain holder for one forfait type: its code, its description, its labour price and time as boxed
 * doubles, and the assignment id it belongs to. toString returns the description, so the object
 * shows as that text wherever its string form is used.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class EForfaitType {

    private String code;

    private String description;

    private Double labourPrice;

    private Double labourTime;

    private Long assignmentID;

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

    /**
     * Returns null when no description has been set.
     */
    @Override
    public String toString() {
        return description;
    }

    public Long getAssignmentID() {
        return assignmentID;
    }

    public void setAssignmentID(Long assignmentID) {
        this.assignmentID = assignmentID;
    }

}
