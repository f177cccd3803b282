/*
 * Parts catalogue of a vehicle: the bodywork and group lists that Gson reads from the Bodyworks
 * and Groups keys. It has no setters, and each list stays null when its key is absent.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOVehiclePart {

    @Expose
    @SerializedName("Bodyworks")
    ArrayList<DTOBodywork> bodyworks;

    @Expose
    @SerializedName("Groups")
    ArrayList<DTOGroup> groups;

    public ArrayList<DTOBodywork> getBodyworks() {
        return bodyworks;
    }

    public ArrayList<DTOGroup> getGroups() {
        return groups;
    }
}
