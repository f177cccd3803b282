/*
 * Holds a bodywork code with its groups, kept both as EGroup objects and as a separate list of
 * group codes, which this class does not keep in step. All three fields start null, and the
 * accessors store and return references as given.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

public class EBodywork {

    private String bodyworkCode;
    private ArrayList<EGroup> groupList;
    private ArrayList<String> groupCodes;

    // Getters & Setters

    public ArrayList<String> getGroupCodes() {
        return groupCodes;
    }

    public void setGroupCodes(ArrayList<String> groupCodes) {
        this.groupCodes = groupCodes;
    }

    public String getBodyworkCode() {
        return bodyworkCode;
    }

    public void setBodyworkCode(String bodyworkCode) {
        this.bodyworkCode = bodyworkCode;
    }

    public ArrayList<EGroup> getGroupList() {
        return groupList;
    }

    public void setGroupList(ArrayList<EGroup> groupList) {
        this.groupList = groupList;
    }
}
