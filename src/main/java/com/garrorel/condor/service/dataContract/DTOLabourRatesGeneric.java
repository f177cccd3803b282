package com.garrorel.condor.service.dataContract;

/**
 * The three rates of one trade, keys T1, T2 and T3. Each is boxed and stays null when absent.
 */
public class DTOLabourRatesGeneric {

    private Float t1;

    private Float t2;

    private Float t3;

    public Float getT1() {
        return t1;
    }

    public Float getT2() {
        return t2;
    }

    public Float getT3() {
        return t3;
    }
}
