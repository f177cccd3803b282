/*
 * Three independent get/set pairs with no checks; the ids are boxed, so null can mean a value was
 * not given, apart from a real 0.
 */
package com.garrorel.condor.persistence.sqlite.filters;

/**
 * Holder for user id, assignment id and expert opinion id. All start null.
 */
public class ExpertOpinionFilter {

    private Long userId;
    private Long assignmentId;
    /**
     * A String, unlike the two Long ids above it.
     */
    private String expertOpinionId;

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getAssignmentId() {
        return this.assignmentId;
    }

    public void setAssignmentId(Long assignmentId) {
        this.assignmentId = assignmentId;
    }

    public String getExpertOpinionId() {
        return this.expertOpinionId;
    }

    public void setExpertOpinionId(String expertOpinionId) {
        this.expertOpinionId = expertOpinionId;
    }
}
