/*
 * Holds a part code, a group code and a UMC code in a mutable bean with no checks. Each field
 * starts as null, and each getter returns exactly what its setter last stored.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class AvaliableActionFilter {

    private String partCode;
    private String groupCode;
    private String umcCode;

    public String getPartCode() {
        return this.partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getUmcCode() {
        return this.umcCode;
    }

    public void setUmcCode(String umcCode) {
        this.umcCode = umcCode;
    }
}
