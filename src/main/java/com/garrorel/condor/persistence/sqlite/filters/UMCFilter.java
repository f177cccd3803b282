/*
 * Wraps a single UMC string in a mutable bean; it starts as null.
 */
package com.garrorel.condor.persistence.sqlite.filters;

public class UMCFilter {

    String UMC;

    public String getUMC() {
        return this.UMC;
    }

    public void setUMC(String UMC) {
        this.UMC = UMC;
    }

}
