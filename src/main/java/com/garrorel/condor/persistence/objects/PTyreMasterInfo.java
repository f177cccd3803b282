package com.garrorel.condor.persistence.objects;

import java.util.ArrayList;

/**
 * Groups the eight lookup lists for tyres: widths, profiles, rim diameters, load indexes, speed
 * indexes, brands, seasons and types. Each list is null until its setter is called.
 */
public class PTyreMasterInfo {
    private ArrayList<PTyreWidth> tyreWidths;
    private ArrayList<PTyreProfile> tyreProfiles;
    private ArrayList<PRimDiameter> tyreDiameters;
    private ArrayList<PTyreLoadIndex> tyreLoadIndexes;
    private ArrayList<PTyreSpeedIndex> tyreSpeedIndexes;
    private ArrayList<PTyreBrand> tyreBrands;
    private ArrayList<PTyreSeason> tyreSeasons;
    private ArrayList<PTyreType> tyreTypes;

    /**
     * Setters keep the list they are given, and getters return that same list. A change made
     * through either reference shows up in both.
     */
    public void setTyreWidths(ArrayList<PTyreWidth> tyreWidths) {
        this.tyreWidths = tyreWidths;
    }

    public void setTyreProfiles(ArrayList<PTyreProfile> tyreProfiles) {
        this.tyreProfiles = tyreProfiles;
    }

    public void setTyreDiameters(ArrayList<PRimDiameter> tyreDiameters) {
        this.tyreDiameters = tyreDiameters;
    }

    public void setTyreLoadIndexes(ArrayList<PTyreLoadIndex> tyreLoadIndexes) {
        this.tyreLoadIndexes = tyreLoadIndexes;
    }

    public void setTyreSpeedIndexes(ArrayList<PTyreSpeedIndex> tyreSpeedIndexes) {
        this.tyreSpeedIndexes = tyreSpeedIndexes;
    }

    public void setTyreBrands(ArrayList<PTyreBrand> tyreBrands) {
        this.tyreBrands = tyreBrands;
    }

    public void setTyreSeasons(ArrayList<PTyreSeason> tyreSeasons) {
        this.tyreSeasons = tyreSeasons;
    }

    public void setTyreTypes(ArrayList<PTyreType> tyreTypes) {
        this.tyreTypes = tyreTypes;
    }

    public PTyreMasterInfo() {

    }

    public ArrayList<PTyreWidth> getTyreWidths() {
        return tyreWidths;
    }

    public ArrayList<PTyreProfile> getTyreProfiles() {
        return tyreProfiles;
    }

    public ArrayList<PRimDiameter> getTyreDiameters() {
        return tyreDiameters;
    }

    public ArrayList<PTyreLoadIndex> getTyreLoadIndexes() {
        return tyreLoadIndexes;
    }

    public ArrayList<PTyreSpeedIndex> getTyreSpeedIndexes() {
        return tyreSpeedIndexes;
    }

    public ArrayList<PTyreBrand> getTyreBrands() {
        return tyreBrands;
    }

    public ArrayList<PTyreSeason> getTyreSeasons() {
        return tyreSeasons;
    }

    public ArrayList<PTyreType> getTyreTypes() {
        return tyreTypes;
    }
}
