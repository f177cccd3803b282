package com.garrorel.condor.presentation.objects.Entities;

/**
 * Labour rates T1, T2 and T3 of one trade, identified by its code (1 mechanics, 2 body, 3 paint,
 * 4 electricity, 5 trim). A rate the server did not give stays null.
 */
public class ELabourRatesGeneric {

    private int codeLabourRates;

    private Float t1;

    private Float t2;

    private Float t3;

    public ELabourRatesGeneric(int codeLabourRates) {
        this.codeLabourRates = codeLabourRates;
    }

    public int getCodeLabourRates() {
        return codeLabourRates;
    }

    public Float getT1() {
        return t1;
    }

    public void setT1(Float t1) {
        this.t1 = t1;
    }

    public Float getT2() {
        return t2;
    }

    public void setT2(Float t2) {
        this.t2 = t2;
    }

    public Float getT3() {
        return t3;
    }

    public void setT3(Float t3) {
        this.t3 = t3;
    }

}
