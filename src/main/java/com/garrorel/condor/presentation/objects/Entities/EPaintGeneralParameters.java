/*
 * Abstract base for sets of paint parameters. The constructor fixes the paint system id, and the
 * paint type stays 0 until setPaintType is called. Neither subclass shown in this package calls
 * this equals; each compares its own fields instead.
 */
package com.garrorel.condor.presentation.objects.Entities;

public abstract class EPaintGeneralParameters {
	int paintType;
	int paintSystemId;
	
	public EPaintGeneralParameters(int paintSystemId)
	{
		this.paintSystemId=paintSystemId;
	}
	
	public int getPaintSystemId() {
		return paintSystemId;
	}
	public void setPaintSystemId(int paintSystemId) {
		this.paintSystemId = paintSystemId;
	}
	public int getPaintType() {
		return paintType;
	}
	public void setPaintType(int paintType) {
		this.paintType = paintType;
	}
	/**
	 * Two parameter sets match when both the system id and the type are equal.
	 */
	@Override
	public boolean equals(Object otherObject)
	{
		EPaintGeneralParameters otherParameters = (EPaintGeneralParameters) otherObject;
		return this.paintSystemId==otherParameters.paintSystemId
				&& this.paintType==otherParameters.paintType;
	}
}
