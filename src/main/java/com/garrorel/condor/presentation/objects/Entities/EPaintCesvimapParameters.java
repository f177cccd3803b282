/*
 * Holds three on/off choices on top of the paint system id and paint type inherited from
 * EPaintGeneralParameters, and every flag starts false until its setter runs.
 */
package com.garrorel.condor.presentation.objects.Entities;

public class EPaintCesvimapParameters extends EPaintGeneralParameters {
	boolean weigthsEstimate;
	boolean ctesDrop;
	boolean antiScratchVamish;
	public EPaintCesvimapParameters(int paintSystemId)
	{
		super(paintSystemId);
	}
	public boolean isCtesDrop() {
		return ctesDrop;
	}
	public void setCtesDrop(boolean ctesDrop) {
		this.ctesDrop = ctesDrop;
	}
	public boolean isWeigthsEstimate() {
		return weigthsEstimate;
	}
	public void setWeigthsEstimate(boolean weigthsEstimate) {
		this.weigthsEstimate = weigthsEstimate;
	}
	public boolean isAntiScratchVamish() {
		return antiScratchVamish;
	}
	public void setAntiScratchVamish(boolean antiScratchVamish) {
		this.antiScratchVamish = antiScratchVamish;
	}
	/**
	 * Equality looks only at the three flags, so two objects with different paint system ids or
	 * paint types still count as equal when their flags match.
	 */
	@Override
	public boolean equals(Object otherObject)
	{
		EPaintCesvimapParameters otherParameters = (EPaintCesvimapParameters) otherObject;
		return this.antiScratchVamish==otherParameters.antiScratchVamish
				&& this.ctesDrop == otherParameters.ctesDrop
				&& this.weigthsEstimate == otherParameters.weigthsEstimate;
	}
}
