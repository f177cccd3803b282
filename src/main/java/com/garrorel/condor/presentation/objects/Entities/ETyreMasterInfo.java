/*
 * Bundles eight lists, one for each kind of component an ETyre holds: widths, profiles, rim
 * diameters, load indexes, speed indexes, brands, seasons and types. Every list is null until its
 * setter runs, since the constructor creates none. Setters keep the list passed in and getters
 * return that same object. A caller that edits a returned list therefore changes what this object
 * holds.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.util.ArrayList;

public class ETyreMasterInfo 
{
	private ArrayList<ETyreWidth> tyreWidths;
	private ArrayList<ETyreProfile> tyreProfiles;
	/**
	 * Holds ERimDiameter, the type of ETyre's diameter field, although the name follows the tyre
	 * prefix of the other lists.
	 */
	private ArrayList<ERimDiameter> tyreDiameters;
	private ArrayList<ETyreLoadIndex> tyreLoadIndexes;
	private ArrayList<ETyreSpeedIndex> tyreSpeedIndexes;
	private ArrayList<ETyreBrand> tyreBrands;
	private ArrayList<ETyreSeason> tyreSeasons;
	private ArrayList<ETyreType> tyreTypes;
	
	/**
	 * Only Object's constructor runs here, so all eight lists start null.
	 */
	public ETyreMasterInfo() {
		super();
	}
	
	//Setters
	
	public void setTyreWidths(ArrayList<ETyreWidth> tyreWidths) {
		this.tyreWidths = tyreWidths;
	}

	public void setTyreProfiles(ArrayList<ETyreProfile> tyreProfiles) {
		this.tyreProfiles = tyreProfiles;
	}

	public void setTyreDiameters(ArrayList<ERimDiameter> tyreDiameters) {
		this.tyreDiameters = tyreDiameters;
	}

	public void setTyreLoadIndexes(ArrayList<ETyreLoadIndex> tyreLoadIndexes) {
		this.tyreLoadIndexes = tyreLoadIndexes;
	}

	public void setTyreSpeedIndexes(ArrayList<ETyreSpeedIndex> tyreSpeedIndexes) {
		this.tyreSpeedIndexes = tyreSpeedIndexes;
	}

	public void setTyreBrands(ArrayList<ETyreBrand> tyreBrands) {
		this.tyreBrands = tyreBrands;
	}

	public void setTyreSeasons(ArrayList<ETyreSeason> tyreSeasons) {
		this.tyreSeasons = tyreSeasons;
	}

	public void setTyreTypes(ArrayList<ETyreType> tyreTypes) {
		this.tyreTypes = tyreTypes;
	}
	
	//Getters

	public ArrayList<ETyreWidth> getTyreWidths() {
		return tyreWidths;
	}

	public ArrayList<ETyreProfile> getTyreProfiles() {
		return tyreProfiles;
	}

	public ArrayList<ERimDiameter> getTyreDiameters() {
		return tyreDiameters;
	}

	public ArrayList<ETyreLoadIndex> getTyreLoadIndexes() {
		return tyreLoadIndexes;
	}

	public ArrayList<ETyreSpeedIndex> getTyreSpeedIndexes() {
		return tyreSpeedIndexes;
	}

	public ArrayList<ETyreBrand> getTyreBrands() {
		return tyreBrands;
	}

	public ArrayList<ETyreSeason> getTyreSeasons() {
		return tyreSeasons;
	}

	public ArrayList<ETyreType> getTyreTypes() {
		return tyreTypes;
	}
	
}
