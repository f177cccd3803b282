/*
 * A part group with a code, a description and a parts list read from JSON, plus an order value
 * that is set locally.
 */
package com.garrorel.condor.service.dataContract;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DTOGroup {

    //GroupCode
    @SerializedName("GroupCode")
    @Expose
    String groupCode;

    //GroupDescription
    @SerializedName("GroupDescription")
    @Expose
    String groupDescription;

    //PartCodes
    @SerializedName("PartCodes")
    @Expose
    ArrayList<DTOPart> parts;

    private int order;

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public ArrayList<DTOPart> getParts() {
        return parts;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
