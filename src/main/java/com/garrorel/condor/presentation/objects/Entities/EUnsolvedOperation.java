/*
 * Operation tagged with Constants.UNSOLVED_OPERATION that carries a labor time and a price as
 * boxed Floats, both null until set. It is built either from code strings and a description or
 * from an action and a part.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.constants.Constants;

public class EUnsolvedOperation extends EOperation {

	Float laborTime;
	Float price;
	
	private static final long serialVersionUID = 1L;

	public EUnsolvedOperation(String cupi, String actionCode, String operationDescription) {
		super(cupi, actionCode, Constants.UNSOLVED_OPERATION, operationDescription);
	}

	public EUnsolvedOperation(EAvaliableAction action, EPart part) {
		super(part, action, Constants.UNSOLVED_OPERATION);
	}

	public Float getLaborTime() {
		return laborTime;
	}

	public void setLaborTime(Float laborTime) {
		this.laborTime = laborTime;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}
}
