/*
 * Pairs a body-work code with the list of group codes under it, as read by Gson; the "groups" key
 * is lower-case, unlike the other keys.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOBodywork {
    //BodyWork
    @SerializedName("BodyWork")
    @Expose
    String bodyworkCode;

    //groups
    @SerializedName("groups")
    @Expose
    ArrayList<String> groupsCodes;

    public String getBodyworkCode() {
        return bodyworkCode;
    }

    public ArrayList<String> getGroupsCodes() {
        return groupsCodes;
    }
}
