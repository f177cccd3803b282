/*
 * Quotes a string as an SQL literal, doubling inner quotes: O'Neil becomes 'O''Neil', and null
 * stays null.
 */
package com.garrorel.condor.persistence.utils;

public class Sql {

    public static String toQueryString(String string) {
        if (string != null) return String.format("'%s'", string.replace("'", "''"));
        else return null;
    }
}
