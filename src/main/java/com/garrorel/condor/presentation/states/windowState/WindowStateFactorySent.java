/*
 * Builds sent-list window states from a mode; only REGULAR and SELECTION are handled, and any
 * other mode, such as the photo modes, raises IllegalArgumentException.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;

public class WindowStateFactorySent {

    /**
     * Construction applies the action bar at once, so each call changes the screen even when the
     * mode is unchanged.
     */
    public static IWindowStateSent buildState(int selectionCount, Constants.WindowMode windowMode, Activity activity, int pendingUMCSSize){

        AbstractWindowStateSent resultado= null;
        switch (windowMode){
            case REGULAR:
                resultado=new WindowRegularStateSent(activity, pendingUMCSSize);
                break;
            case SELECTION:
                resultado=new WindowSelectionStateSent(selectionCount, activity);
                break;
            default:
                throw new IllegalArgumentException();
        }

        return resultado;
    }

}
