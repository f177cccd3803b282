/*
 * Plain holder filled through setters with the few fields of a stored assignment; serviceId,
 * dateModified and state can be read back.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.Date;

/**
 * Short form of a stored assignment, used to compare the local assignments with those the server
 * sends.
 */
public class ESimpleAssignment {

    /**
     * Reads 0 until set, as does state.
     */
    private long serviceId;

    private int type;

    private String typeDescription;

    /**
     * The Date object is stored and returned by reference, not copied; it stays null until set.
     */
    private Date dateModified;

    private int state;

    public long getServiceId() {
        return serviceId;
    }

    public void setServiceId(long serviceId) {
        this.serviceId = serviceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public Date getDateModified() {
        return dateModified;
    }

    public void setDateModified(Date dateModified) {
        this.dateModified = dateModified;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
