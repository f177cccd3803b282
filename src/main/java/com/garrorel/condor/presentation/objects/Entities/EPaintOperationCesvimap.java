/*
 * Operation type carrying five optional integers: material part, damage level, finish, percentage
 * and color. Both constructors give EOperation the fixed code Constants.PAINT_OPERATION_CESVIMAP.
 * One builds from a code string, an action code and a description, the other from a chosen action
 * and part. The integers stay null until set, so readers must allow for missing values.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.constants.Constants;

public class EPaintOperationCesvimap extends EOperation {

	Integer materialPart;
	Integer damageLevel;
	Integer paintFinish;
	/**
	 * No range check is made, so any value, even one above 100 or below 0, is stored as passed.
	 */
	Integer paintPercentage;
	Integer color;
	
	private static final long serialVersionUID = 1L;

	public EPaintOperationCesvimap(String cupi, String actionCode, String operationDescription) {
		super(cupi, actionCode, Constants.PAINT_OPERATION_CESVIMAP, operationDescription);
	}

	/**
	 * The arguments reach the super call in swapped order, with the part first.
	 */
	public EPaintOperationCesvimap(EAvaliableAction action, EPart part) {
		super(part, action, Constants.PAINT_OPERATION_CESVIMAP);
	}

	public Integer getMaterialPart() {
		return materialPart;
	}

	public void setMaterialPart(Integer materialPart) {
		this.materialPart = materialPart;
	}

	public Integer getDamageLevel() {
		return damageLevel;
	}

	public void setDamageLevel(Integer damageLevel) {
		this.damageLevel = damageLevel;
	}

	public Integer getPaintFinish() {
		return paintFinish;
	}

	public void setPaintFinish(Integer paintFinish) {
		this.paintFinish = paintFinish;
	}

	public Integer getPaintPercentage() {
		return paintPercentage;
	}

	public void setPaintPercentage(Integer paintPercentage) {
		this.paintPercentage = paintPercentage;
	}

	public Integer getColor() {
		return color;
	}

	public void setColor(Integer color) {
		this.color = color;
	}
}
