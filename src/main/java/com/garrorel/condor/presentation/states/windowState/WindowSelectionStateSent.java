/*
 * Sent-list selection state: uses the export action bar with the selected count, reports SELECTION
 * and disables swipe refresh when the layout exists.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.extensions.Actionbar;

public class WindowSelectionStateSent extends  AbstractWindowStateSent{

    public WindowSelectionStateSent(int exportCount, Activity activity){
        super(activity);

        Actionbar.setActionbarExportAssignments(exportCount, activity);
        activeWindowMode=Constants.WindowMode.SELECTION;
        if (AssignmentFragmentFinished.mSwipeRefreshLayout != null) {
            AssignmentFragmentFinished.mSwipeRefreshLayout.setEnabled(false);
        }
    }

    /**
     * No-op override, so a regular-mode request on this state does not throw the base exception.
     */
    @Override
    public void putInRegularMode(){

    }
}
