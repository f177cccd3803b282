package com.garrorel.condor.persistence.objects;

import java.util.ArrayList;

/**
 * Pairs a bodywork code with a list of group codes. The list reference is stored and returned as
 * is; it stays null until set.
 */
public class PBodywork {
    private String bodyworkCode;
    private ArrayList<String> groupCodes;

    public String getBodyworkCode() {
        return bodyworkCode;
    }

    public void setBodyworkCode(String bodyworkCode) {
        this.bodyworkCode = bodyworkCode;
    }

    public ArrayList<String> getGroupCodes() {
        return groupCodes;
    }

    public void setGroupCodes(ArrayList<String> groupCodes) {
        this.groupCodes = groupCodes;
    }
}
