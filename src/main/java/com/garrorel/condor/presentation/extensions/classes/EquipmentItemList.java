/*
 * Keeps equipment items in ascending description order by appending each item and then re-sorting
 * the whole list. Only this single-argument add sorts; no other insertion method is overridden
 * here.
 */
package com.garrorel.condor.presentation.extensions.classes;

import com.garrorel.condor.presentation.objects.Entities.EEquipmentItem;
import com.garrorel.condor.presentation.utils.Comparation;

import java.util.ArrayList;
import java.util.Collections;

public class EquipmentItemList extends ArrayList<EEquipmentItem> {
    private static final long serialVersionUID = -7265511403208329351L;

    @Override
    public boolean add(EEquipmentItem item) {

        boolean res = super.add(item);

        // Ordena la lista de elementos por descripción, de menor a mayor
        if (res) {
            // ArrayList.add returns true here, so the sort runs on every call.
            Collections.sort(this, Comparation.equipmentItemByDescriptionAscending());
        }
        return res;
    }

}
