/*
 * Plain holder for one part group, filled through setters and read back unchanged.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

/**
 * Group of parts of a UMC: code, description, display order and its parts.
 */
public class EGroup {

    private String groupCode;

    private String groupDescription;

    /**
     * Primitive, so a group never given an order reads 0; this class does no sorting itself.
     */
    private int order;

    /**
     * Null until setParts is called; the list is stored by reference, not copied.
     */
    private ArrayList<EPart> parts;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupDescription() {
        return groupDescription;
    }

    public void setGroupDescription(String groupDescription) {
        this.groupDescription = groupDescription;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public ArrayList<EPart> getParts() {
        return parts;
    }

    public void setParts(ArrayList<EPart> parts) {
        this.parts = parts;
    }

}
