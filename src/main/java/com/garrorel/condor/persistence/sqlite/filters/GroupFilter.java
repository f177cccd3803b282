/*
 * Pairs a UMC code with a group code in a mutable bean. Its package-private fields start as null
 * and come back unchanged from the getters.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class GroupFilter {

    String codeUMC;
    String groupCode;

    public String getCodeUMC() {
        return this.codeUMC;
    }

    public void setCodeUMC(String codeUMC) {
        this.codeUMC = codeUMC;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
