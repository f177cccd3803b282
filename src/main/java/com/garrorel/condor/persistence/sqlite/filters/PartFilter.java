/*
 * Groups a UMC code, a group code and a part code in a mutable bean. Nothing is validated, so any
 * field may be null or empty, and each getter returns exactly what was set.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class PartFilter {
    private String UMCCode;
    private String groupCode;
    private String partCode;

    public String getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getPartCode() {
        return this.partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getUMCCode() {
        return this.UMCCode;
    }

    public void setUMCCode(String UMCCode) {
        this.UMCCode = UMCCode;
    }

}
