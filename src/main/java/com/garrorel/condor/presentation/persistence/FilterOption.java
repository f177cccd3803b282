package com.garrorel.condor.presentation.persistence;

/**
 * Mutable static values shared process-wide; readers see the last assignment.
 */
public class FilterOption{

    //filter type
    static public int FILTER_ORDER = 2;

    static public String FILTER_QUERY = "";

}
