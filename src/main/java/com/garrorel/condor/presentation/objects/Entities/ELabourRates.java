/*
 * Wraps a list of ELabourRatesGeneric entries. There is no constructor, so the list stays null
 * until setLabourRatesGenericList is called.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

/**
 * Aggregate on the ELabourRatesGeneric.
 */
public class ELabourRates {
    ArrayList<ELabourRatesGeneric> eLabourRatesGenericList;

    public ArrayList<ELabourRatesGeneric> geteLabourRatesGenericList() {
        return eLabourRatesGenericList;
    }

    public void setLabourRatesGenericList(ArrayList<ELabourRatesGeneric> labourRatesList) {
        this.eLabourRatesGenericList = labourRatesList;
    }
}
