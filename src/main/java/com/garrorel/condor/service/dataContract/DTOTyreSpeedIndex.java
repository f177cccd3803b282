/*
 * Read-only pairing of a numeric id with a text value; the class itself never assigns either
 * field.
 */
package com.garrorel.condor.service.dataContract;

public class DTOTyreSpeedIndex {
	
	private long id;
	private String value;
	
	public long getId() {
		return id;
	}
	
	public String getValue() {
		return value;
	}
}
