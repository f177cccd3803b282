/*
 * Adds a finish type and two cost figures, one fixed and one a percentage, to the general paint
 * parameters. The costs are boxed Floats, so they stay null until their setters run.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class EPaintManufacturerParameters extends EPaintGeneralParameters {
	int paintFinishType;
	Float materialFixedCost;
	Float materialPercentageCost;
	
	public EPaintManufacturerParameters(int paintSystemId)
	{
		super(paintSystemId);
	}
	public int getPaintFinishType() {
		return paintFinishType;
	}
	public void setPaintFinishType(int paintFinishType) {
		this.paintFinishType = paintFinishType;
	}
	public Float getMaterialFixedCost() {
		return materialFixedCost;
	}
	public void setMaterialFixedCost(Float materialFixedCost) {
		this.materialFixedCost = materialFixedCost;
	}
	public Float getMaterialPercentageCost() {
		return materialPercentageCost;
	}
	public void setMaterialPercentageCost(Float materialPercentageCost) {
		this.materialPercentageCost = materialPercentageCost;
	}
	/**
	 * Compares the finish type and both costs, but not the inherited id or type. Float.compareTo
	 * is used instead of ==, so NaN matches NaN and 0.0 differs from -0.0. Both costs must be set
	 * on both objects, because compareTo is called on them.
	 */
	@Override
	public boolean equals(Object otherObject) {
		EPaintManufacturerParameters otherParameters = (EPaintManufacturerParameters) otherObject;
		return this.paintFinishType == otherParameters.paintFinishType
				&& this.materialFixedCost.compareTo(otherParameters.materialFixedCost) == 0 
				&& this.materialPercentageCost.compareTo(otherParameters.materialPercentageCost)==0;
	}
	
}
