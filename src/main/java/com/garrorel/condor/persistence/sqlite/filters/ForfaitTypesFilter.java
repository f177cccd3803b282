/*
 * Boxed types let each value be null, so a value that was never given is told apart from an empty
 * string or a zero.
 */
package com.garrorel.condor.persistence.sqlite.filters;

/**
 * Holder for the columns of a forfait type. Every field starts null.
 */
public class ForfaitTypesFilter {

    private String code;
    private String description;
    /**
     * Double, so a caller unboxing labourPrice or labourTime to double must check for null first.
     */
    private Double labourPrice;
    private Double labourTime;
    private Long assignmentId;

    public String getCode() {
        return this.code;
    }

    public String getDescription() {
        return this.description;
    }

    public Double getLabourPrice() {
        return this.labourPrice;
    }

    public Double getLabourTime() {
        return this.labourTime;
    }

    public Long getAssignmentId() {
        return this.assignmentId;
    }

    public void setAssignmentId(Long assignmentId) {
        this.assignmentId = assignmentId;
    }
}
