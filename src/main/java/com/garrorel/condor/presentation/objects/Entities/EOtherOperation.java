/*
 * An operation of the "other" kind. It adds nothing to EOperation and passes
 * Constants.OTHER_OPERATION from both constructors, so only its type value sets it apart.
 */
package com.garrorel.condor.presentation.objects.Entities;

import com.garrorel.condor.presentation.constants.Constants;

import java.io.Serializable;

public class EOtherOperation extends EOperation implements Serializable {
    private static final long serialVersionUID = 1L;

    public EOtherOperation(String cupi, String actionCode, String operationDescription) {
        super(cupi, actionCode, Constants.OTHER_OPERATION, operationDescription);
    }

    public EOtherOperation(EAvaliableAction action, EPart part) {
        super(part, action, Constants.OTHER_OPERATION);
    }
}
