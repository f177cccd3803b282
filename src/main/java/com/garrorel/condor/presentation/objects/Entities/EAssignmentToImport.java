/*
 * Carries one importable assignment: text and flag fields for its summary, plus two collections
 * for what its opinion picked. Setters store values as given and getters hand them back, with no
 * checks and no copies.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.extensions.classes.EquipmentItemList;

import java.util.ArrayList;

/**
 * Assignment whose expert opinion for the same UMC can be imported: its summary with the
 * equipment and ranks selected in that opinion.
 */
public class EAssignmentToImport {

    private String plate;

    private int state;

    private String location;

    private String protocol;

    private String model;

    private boolean useIdCar;

    /**
     * Kept as a String, so no date parsing or format check happens here.
     */
    private String pickDate;

    /**
     * Null until setEquipmentList is called; the stored reference is the caller's object, so later
     * changes to that object show through this getter.
     */
    private EquipmentItemList equipmentList;

    /**
     * Like the equipment list, this is null until set, and the ArrayList is shared with whoever
     * set it, so adding to what getRankList returns changes this assignment's ranks.
     */
    private ArrayList<ERankEquipment> rankList;

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public boolean isUseIdCar() {
        return useIdCar;
    }

    public void setUseIdCar(boolean useIdCar) {
        this.useIdCar = useIdCar;
    }

    public String getPickDate() {
        return pickDate;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    public EquipmentItemList getEquipmentList() {
        return equipmentList;
    }

    public void setEquipmentList(EquipmentItemList equipmentList) {
        this.equipmentList = equipmentList;
    }

    public ArrayList<ERankEquipment> getRankList() {
        return rankList;
    }

    public void setRankList(ArrayList<ERankEquipment> rankList) {
        this.rankList = rankList;
    }

}
