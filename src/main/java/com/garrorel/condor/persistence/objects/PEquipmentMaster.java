/*
 * Plain holder of a code and a description with no checks; the no-argument constructor leaves both
 * null until the setters fill them.
 */
package com.garrorel.condor.persistence.objects;

public class PEquipmentMaster {

	private String code;
	private String description;

	public PEquipmentMaster() {
		super();
	}

	public PEquipmentMaster(String Code, String Description) {
		this.code = Code;
		this.description = Description;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
