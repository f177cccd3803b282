/*
 * Holds the current list order and query text in static fields shared process-wide.
 */
package com.garrorel.condor.presentation.persistence;

import com.garrorel.condor.presentation.constants.Constants;

public class FilterOption{

    //filter type
    static public int FILTER_ORDER = Constants.ORDER_DEFAULT;

    static public String FILTER_QUERY = "";

}
