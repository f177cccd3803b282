/*
 * Serializable part record made of a code and a description, the list of actions available for the
 * part, and an order value. Identity rests on the code and the description alone. The action list
 * and the order can change without affecting equals or hashCode, so a part stays findable in a
 * hash set while those are edited.
 */
package com.garrorel.condor.presentation.objects.Entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class EPart implements Serializable {
	private static final long serialVersionUID = 1L;
	private String partCode;
	private String partDescription;
	/**
	 * Held by reference: the getter returns this same list, so a caller that adds to it changes
	 * the part.
	 */
	private ArrayList<EAvaliableAction> avaliableActions;
	private int order;
	
	public String getPartCode() {
		return partCode;
	}
	public void setPartCode(String partCode) {
		this.partCode = partCode;
	}
	public String getPartDescription() {
		return partDescription;
	}
	public void setPartDescription(String partDescription) {
		this.partDescription = partDescription;
	}
	public ArrayList<EAvaliableAction> getAvaliableActions() {
		return avaliableActions;
	}
	public void setAvaliableActions(ArrayList<EAvaliableAction> avaliableActions) {
		this.avaliableActions = avaliableActions;
	}

	/**
	 * The order field is left out of this text.
	 */
	@Override
	public String toString() {
		return "EPart [partCode=" + partCode + ", partDescription=" + partDescription + ", avaliableActions="
				+ avaliableActions + "]";
	}
	/**
	 * Both fields are compared with String.equals called on this object's values, so its code and
	 * description must be non-null.
	 */
	@Override
	public boolean equals(Object otherObject)
	{
		EPart otherPossiblePart = (EPart) otherObject;
		return this.partCode.equals(otherPossiblePart.partCode)
				&& this.partDescription.equals(otherPossiblePart.partDescription);
	}
	/**
	 * Hashes the same two fields that equals compares, so equal parts always land in the same
	 * bucket.
	 */
	@Override
	public int hashCode()
	{
		return Objects.hash(partCode, partDescription);
	}
	public int getOrder() {
		return order;
	}
	public void setOrder(int order) {
		this.order = order;
	}
}
