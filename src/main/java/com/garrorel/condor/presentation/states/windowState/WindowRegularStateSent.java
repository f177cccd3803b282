/*
 * Sent-list regular state with the same effect as the regular state: it sets the main action bar
 * with the pending UMC count, reports REGULAR and re-enables swipe refresh.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.core.fragments.AssignmentFragmentFinished;
import com.garrorel.condor.presentation.extensions.Actionbar;

public class WindowRegularStateSent extends  AbstractWindowStateSent {

    public WindowRegularStateSent(Activity activity, int pendingUMCSSize){
        super(activity);

        activeWindowMode=Constants.WindowMode.REGULAR;

        Actionbar.setActionbarMainActivity(activity, pendingUMCSSize);
        if (AssignmentFragmentFinished.mSwipeRefreshLayout != null) {
            AssignmentFragmentFinished.mSwipeRefreshLayout.setEnabled(true);
        }
    }

    /**
     * No-op override, so a selection request on this state does not throw.
     */
    @Override
    public void putInSelectionMode(){

    }
}
