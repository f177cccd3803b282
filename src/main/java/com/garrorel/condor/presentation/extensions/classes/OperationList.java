/*
 * Keeps operations newest first: add inserts each item at index 0, shifting existing items right,
 * and always reports success.
 */
package com.garrorel.condor.presentation.extensions.classes;

import com.garrorel.condor.presentation.objects.Entities.EOperation;

import java.util.ArrayList;

public class OperationList extends ArrayList<EOperation> {
    private static final long serialVersionUID = -2340439559195305459L;

    // Inserta al principio de la lista
    @Override
    public boolean add(EOperation item) {

        super.add(0, item);

        return true;

    }
}
