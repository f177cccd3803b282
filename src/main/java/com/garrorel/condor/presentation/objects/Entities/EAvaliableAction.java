/*
 * Describes one selectable action by code and description, with default time, price and units and
 * two flags, and is Serializable so it can be passed as serialized data. Equality depends only on
 * code and description; the flags and defaults play no part.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;

public class EAvaliableAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;
    private String description;
    private boolean isUnsolved;
    private boolean isUser;
    private double defaultTime;
    private double defaultPrice;
    private double defaultUnits;

    /**
     * Arguments come as price, then time, then units, which differs from the field declaration
     * order, so callers must pass defaultPrice before defaultTime.
     */
    public EAvaliableAction(String code, String description, boolean isUnsolved, boolean isUser, double defaultPrice, double defaultTime, double defaultUnits) {
        super();
        this.code = code;
        this.description = description;
        this.isUnsolved = isUnsolved;
        this.isUser = isUser;
        this.defaultPrice = defaultPrice;
        this.defaultTime = defaultTime;
        this.defaultUnits = defaultUnits;
    }

    // Getters & Setters

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isUnsolved() {
        return isUnsolved;
    }

    public void setUnsolved(boolean isUnsolved) {
        this.isUnsolved = isUnsolved;
    }

    public boolean isUser() {
        return isUser;
    }

    public void setUser(boolean isUser) {
        this.isUser = isUser;
    }

    public double getDefaultTime() {
        return defaultTime;
    }

    public void setDefaultTime(double defaultTime) {
        this.defaultTime = defaultTime;
    }

    /**
     * Reads defaultPrice despite the Prize spelling; setDefaultPrize writes the same field.
     */
    public double getDefaultPrize() {
        return defaultPrice;
    }

    public void setDefaultPrize(double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public double getDefaultUnits() {
        return defaultUnits;
    }

    public void setDefaultUnits(double defaultUnits) {
        this.defaultUnits = defaultUnits;
    }

    @Override
    public boolean equals(Object o) {
        // The cast comes before any check, so the argument must be a non-null EAvaliableAction:
        // another type raises ClassCastException, and null raises NullPointerException at ac.code;
        // this.code must also be non-null.
        EAvaliableAction ac = (EAvaliableAction) o;
        // Descriptions match when both are null, or both are non-null and equal; e.g. equal codes
        // with only one description null give false.
        return this.code.equals(ac.code)
               && (((this.description == null) && (ac.description == null)) || (((this.description != null) && (ac.description != null)) && (this.description
               .equals(ac.description))));
    }

    @Override
    public String toString() {
        return "EAvaliableAction [code=" + code + ", description=" + description + "]";
    }
}
