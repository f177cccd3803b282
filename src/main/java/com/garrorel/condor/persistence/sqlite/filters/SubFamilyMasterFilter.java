/*
 * Stores a family code and a subfamiliCode in a mutable bean with plain accessors. Both start as
 * null, and no value is checked or normalised when set.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class SubFamilyMasterFilter {
    private String familyCode;
    private String subfamiliCode;

    public String getFamilyCode() {
        return this.familyCode;
    }

    public void setFamilyCode(String familyCode) {
        this.familyCode = familyCode;
    }

    public String getSubfamiliCode() {
        return this.subfamiliCode;
    }

    public void setSubfamiliCode(String subfamiliCode) {
        this.subfamiliCode = subfamiliCode;
    }
}
