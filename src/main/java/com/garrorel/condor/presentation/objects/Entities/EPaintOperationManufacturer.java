/*
 * Operation type tagged with Constants.PAINT_OPERATION_MANUFACTURER through either constructor.
 * Unlike the other paint operation, it stores its damage level as a primitive int and the
 * part-mounted flag as a boolean. Unset values therefore read as 0 and false, never null.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.constants.Constants;

public class EPaintOperationManufacturer extends EOperation {

	int damageLevel;
	boolean partMounted;
	private static final long serialVersionUID = 1L;
	
	public EPaintOperationManufacturer(String cupi, String actionCode, String operationDescription) {
		super(cupi, actionCode, Constants.PAINT_OPERATION_MANUFACTURER, operationDescription);
	}
	
	public EPaintOperationManufacturer(EAvaliableAction action, EPart part) {
		super(part, action, Constants.PAINT_OPERATION_MANUFACTURER);
	}

	public int getDamageLevel() {
		return damageLevel;
	}

	public void setDamageLevel(int damageLevel) {
		this.damageLevel = damageLevel;
	}

	public boolean isPartMounted() {
		return partMounted;
	}

	public void setPartMounted(boolean partMounted) {
		this.partMounted = partMounted;
	}

}
