/*
 * Carries a UMC code and a bodywork code in a mutable bean. Both fields start as null, nothing is
 * validated, and each getter returns the value last set.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class BodyworkFilter {

    private String codeUMC;
    private String bodyworkCode;

    public String getCodeUMC() {
        return this.codeUMC;
    }

    public void setCodeUMC(String codeUMC) {
        this.codeUMC = codeUMC;
    }

    public String getBodyworkCode() {
        return this.bodyworkCode;
    }

    public void setBodyworkCode(String bodyworkCode) {
        this.bodyworkCode = bodyworkCode;
    }
}
