/*
 * Clears the multi-selection on the finished and sent assignment fragments. Each reset empties the
 * static selection list, restores the regular window mode and refreshes that fragment's adapters
 * through MainActivity.mainActivity.
 */
package com.garrorel.condor.presentation.extensions;

import android.app.Activity;
import android.content.Context;

import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.activities.MainActivity;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentSent;
import com.garrorel.condor.presentation.states.windowState.WindowStateFactory;
import com.garrorel.condor.presentation.states.windowState.WindowStateFactorySent;

public class AssignmentsFragment {

    public static void resetAssignmentFragmentFinished(Context context)
    {
        // Does nothing when the list is null or already empty, so calling it on every page change
        // costs little.
        if(AssignmentFragmentFinished.selectedAssignments!=null && AssignmentFragmentFinished.selectedAssignments.size()>0)
        {
            AssignmentFragmentFinished.selectedAssignments.clear();
            // Clears the list before building the regular state with position 2. context must be
            // an Activity.
            AssignmentFragmentFinished.setWindowMode(WindowStateFactory.buildState(0, Constants.WindowMode.REGULAR, (Activity)context, 2));
            MainActivity.mainActivity.refreshFragmentFinishedAdaptersLists();
        }
    }

    public static void resetAssignmentFragmentSent(Context context)
    {
        if(AssignmentFragmentSent.selectedAssignmentsSent!=null && AssignmentFragmentSent.selectedAssignmentsSent.size()>0)
        {
            AssignmentFragmentSent.selectedAssignmentsSent.clear();
            // Uses the sent-specific factory with position 3, then refreshes the sent adapters.
            AssignmentFragmentSent.setWindowMode(WindowStateFactorySent.buildState(0, Constants.WindowMode.REGULAR, (Activity)context, 3));
            MainActivity.mainActivity.refreshFragmentSentAdaptersLists();
        }
    }
}
