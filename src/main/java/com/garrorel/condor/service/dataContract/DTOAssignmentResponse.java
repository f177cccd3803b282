/*
 * Wraps one server reply as Gson reads it. The reply holds a list of assignments, the incident and
 * forfait-type catalogues, and a tyre master-info object, each under its own key.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOAssignmentResponse {

    @SerializedName("AssignmentsList")
    @Expose
    private ArrayList<DTOAssignment> assignments;
    @SerializedName("IncidentsList")
    @Expose
    private ArrayList<DTOIncidence> incidents;
    @SerializedName("ForfaitTypesList")
    @Expose
    private ArrayList<DTOForfaitType> forfaitTypes;
    /**
     * Has a getter but no setter, so outside deserialisation it stays as parsed, or null if the
     * key was missing.
     */
    @SerializedName("TyreMasterInfo")
    @Expose
    private DTOTyreMasterInfo tyreMasterInfo;

    public ArrayList<DTOAssignment> getAssignments() {
        return assignments;
    }

    public void setAssignments(ArrayList<DTOAssignment> assignments) {
        this.assignments = assignments;
    }

    public ArrayList<DTOIncidence> getIncidents() {
        return incidents;
    }

    public void setIncidents(ArrayList<DTOIncidence> incidents) {
        this.incidents = incidents;
    }

    public ArrayList<DTOForfaitType> getForfaitTypes() {
        return forfaitTypes;
    }

    public void setForfaitTypes(ArrayList<DTOForfaitType> forfaitTypes) {
        this.forfaitTypes = forfaitTypes;
    }

    public DTOTyreMasterInfo getTyreMasterInfo() {
        return tyreMasterInfo;
    }
}
