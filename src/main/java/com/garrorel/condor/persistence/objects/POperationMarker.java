/*
 * Plain data holder for an operation marker: a code, a description, a color code text, an int
 * checked value and the id of the assignment it belongs to. Each field is read and written only
 * through its own getter and setter, with no validation or derived values.
 */
package com.garrorel.condor.persistence.objects;

public class POperationMarker {
	
	private String code;
	private String description;
	private String colorCode;
	private int checked;
	private long assignmentId;
	
	public void setCode (String code) {
		this.code = code;
	}
	
	public void setDescription (String description) {
		this.description = description;
	}
	
	public void setChecked (int checked) {
		this.checked = checked;
	}
	
	public void setAssignmentId (long assignmentId) {
		this.assignmentId = assignmentId;
	}
	
	public String getCode () {
		return code;
	}
	
	public String getDescription () {
		return description;
	}
	
	public int getChecked () {
		return checked;
	}
	
	public long getAssignmentId () {
		return assignmentId;
	}
	
	public String getColorCode () {
		return colorCode;
	}
	
	public void setColorCode (String colorCode) {
		this.colorCode = colorCode;
	}
}
