/*
 * Flat tyre record of plain values: a position, five numeric ids and three string codes. Unset
 * numbers read as 0 and unset strings as null. ETyre's getters return an empty string for a
 * missing code, so a null code here means the setter was never called.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class ETyreInfo 
{
	private String position;
	/**
	 * Stored as long, the type returned by ETyre's id getters.
	 */
	private long width;
	private long profile;
	private long diameter;
	private long loadIndex;
	private long speedIndex;
	private String brandCode;
	private String seasonCode;
	private String typeCode;
	
	public ETyreInfo() {
		super();
	}
	
	//Setters
	
	public void setPosition(String position) {
		this.position = position;
	}

	public void setWidth(long width) {
		this.width = width;
	}
	
	public void setProfile(long profile) {
		this.profile = profile;
	}
	
	public void setLoadIndex(long loadIndex) {
		this.loadIndex = loadIndex;
	}

	public void setSpeedIndex(long speedIndex) {
		this.speedIndex = speedIndex;
	}

	public void setSeasonCode(String seasonCode) {
		this.seasonCode = seasonCode;
	}

	public void setTypeCode(String typeCode) {
		this.typeCode = typeCode;
	}

	public void setDiameter(long diameter) {
		this.diameter = diameter;
	}

	public void setBrandCode(String brandCode) {
		this.brandCode = brandCode;
	}
	
	//Getters

	public String getPosition() {
		return position;
	}
	
	public long getWidth() {
		return width;
	}

	public long getProfile() {
		return profile;
	}

	public long getDiameter() {
		return diameter;
	}

	public long getLoadIndex() {
		return loadIndex;
	}

	public long getSpeedIndex() {
		return speedIndex;
	}

	public String getBrandCode() {
		return brandCode;
	}

	public String getSeasonCode() {
		return seasonCode;
	}

	public String getTypeCode() {
		return typeCode;
	}
	
}
