/*
 * Tyre made of a position string plus eight component objects: width, profile, rim diameter, load
 * index, speed index, brand, season and type. isValid checks that every component is chosen, and
 * getValues builds a one-line label. The id and code getters flatten the components into plain
 * values, returning 0 or an empty string for a missing component. Those getters, with getPosition,
 * match the fields of ETyreInfo by name and type.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class ETyre 
{
	private String position;
	private ETyreWidth width;
	private ETyreProfile profile;
	private ERimDiameter diameter;
	private ETyreLoadIndex loadIndex;
	private ETyreSpeedIndex speedIndex;
	private ETyreBrand brand;
	private ETyreSeason season;
	private ETyreType type;
	
	/**
	 * Leaves every component null, so isValid returns false until all eight are filled.
	 */
	public ETyre() {
		super();
	}
	
	public ETyre(String position, ETyreWidth width, ETyreProfile profile, ERimDiameter diameter, ETyreLoadIndex loadIndex, ETyreSpeedIndex speedIndex, ETyreBrand brand, ETyreSeason season, ETyreType type) {
		super();
		this.position = position;
		this.width = width;
		this.profile = profile;
		this.diameter = diameter;
		this.loadIndex = loadIndex;
		this.speedIndex = speedIndex;
		this.brand = brand;
		this.season = season;
		this.type = type;
	}
	
	/**
	 * True only when all eight components are non-null and none has id -1; the position is not
	 * checked. Each null test comes before its getId call, so && stops before a null is
	 * dereferenced.
	 */
	public boolean isValid() {
		return this.width!= null && this.width.getId()!=-1l && this.profile!=null && this.profile.getId()!=-1l && this.diameter!=null && this.diameter.getId()!=-1l
			   && this.loadIndex!= null && this.loadIndex.getId()!=-1l && this.speedIndex!=null && this.speedIndex.getId()!=-1l && this.brand!=null && this.brand.getId()!=-1l 
			   && this.season!=null && this.season.getId()!=-1l && this.type!=null && this.type.getId()!=-1l;
	}
	
	/**
	 * Null components become empty strings, but the separators stay. For example, 205, 55, 16, 91
	 * and V give "205/55 R16 91V" followed by brand, season and type descriptions. A tyre with
	 * every component null gives "/ R" and four spaces.
	 */
	public String getValues() {
		return String.format (
			    "%s/%s R%s %s%s %s %s %s", 
			    this.width==null?"":this.width.getValueAsString(),
			    this.profile==null?"":this.profile.getValueAsString(),
			    this.diameter==null?"":this.diameter.getValueAsString(),
			    this.loadIndex==null?"":this.loadIndex.getValueAsString(),
			    this.speedIndex==null?"":this.speedIndex.getValueAsString(),
			    this.brand==null?"":this.brand.getDescription(),
			    this.season==null?"":this.season.getDescription(),
			    this.type==null?"":this.type.getDescription()
			);
	}

	public String getPosition() {
		return position;
	}

	/**
	 * A missing width yields 0, while a width whose id is -1 is returned as -1.
	 */
	public long getWidthId() {
		return Long.valueOf(this.width==null?0:this.width.getId());
	}

	public long getProfileId() {
		return Long.valueOf(this.profile==null?0:this.profile.getId());
	}

	public long getDiameterId() {
		return Long.valueOf(this.diameter==null?0:this.diameter.getId());
	}

	public long getLoadIndexId() {
		return Long.valueOf(this.loadIndex==null?0:this.loadIndex.getId());
	}

	public long getSpeedIndexId() {
		return Long.valueOf(this.speedIndex==null?0:this.speedIndex.getId());
	}

	/**
	 * Brand, season and type are flattened to their codes, not their ids or descriptions, and give
	 * an empty string when the component is missing.
	 */
	public String getBrandCode() {
		return this.brand==null?"":this.brand.getCode();
	}

	public String getSeasonCode() {
		return this.season==null?"":this.season.getCode();
	}

	public String getTypeCode() {
		return this.type==null?"":this.type.getCode();
	}
}
