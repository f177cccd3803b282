/*
 * Read-only tyre season entry: an id defaulting to 0, a code and a description.
 */
package com.garrorel.condor.service.dataContract;

public class DTOTyreSeason {

	private long id;
	private String code;
	private String description;

	public long getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	public String getDescription() {
		return description;
	}
}
