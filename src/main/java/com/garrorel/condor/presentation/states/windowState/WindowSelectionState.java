/*
 * Selection state for the assignment list: shows the send action bar with the selected count and
 * reports SELECTION.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.extensions.Actionbar;

public class WindowSelectionState extends AbstractWindowState {

    public WindowSelectionState(int exportCount, Activity activity){
        super(activity);

        Actionbar.setActionbarSendAssignments(exportCount, activity);
        activeWindowMode=Constants.WindowMode.SELECTION;
        // Disables swipe refresh while this state is active, which the regular state's constructor
        // undoes; skipped when the static layout is null.
        if (AssignmentFragmentFinished.mSwipeRefreshLayout != null) {
            AssignmentFragmentFinished.mSwipeRefreshLayout.setEnabled(false);
        }
    }

    @Override
    public void putInRegularMode(){

    }
}
