/*
 * Toggles whether an assignment is selected, and keeps its card's check image in step with the
 * selection list.
 */
package com.garrorel.condor.presentation.extensions;

import android.view.View;

import com.garrorel.condor.presentation.objects.Entities.EAssignment;

import java.util.ArrayList;

public class AssigmentCard {

    public static void selectCardGrid(EAssignment p_Assignment, ArrayList<EAssignment> p_SelectedAssignments, View p_CheckImage)
    {
        // contains and remove compare by equals. A repeat tap deselects, so this method never adds
        // duplicates.
        if(p_SelectedAssignments.contains(p_Assignment))
        {
            p_CheckImage.setVisibility(View.GONE);
            p_SelectedAssignments.remove(p_Assignment);
        }
        else
        {
            p_CheckImage.setVisibility(View.VISIBLE);
            p_SelectedAssignments.add(p_Assignment);
        }
    }
}
