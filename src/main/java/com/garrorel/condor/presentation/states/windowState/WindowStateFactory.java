/*
 * Maps a window mode to a new window state object; because each state applies its action bar in
 * its constructor, building one is what switches the screen.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;

public class WindowStateFactory {

    /**
     * selectionCount goes only to the two selection states and pendingUMCSSize only to the regular
     * state; REGULARPHOTOS uses neither.
     */
    public static IWindowState buildState(int selectionCount, Constants.WindowMode windowMode, Activity activity, int pendingUMCSSize){

        AbstractWindowState resultado= null;
        switch (windowMode){
            case REGULAR:
                resultado=new WindowRegularState(activity, pendingUMCSSize);
                break;
            case SELECTION:
                resultado=new WindowSelectionState(selectionCount, activity);
                break;
            case SELECTIONPHOTOS:
                resultado=new WindowSelectionPhotos(selectionCount, activity);
                break;
            case REGULARPHOTOS:
                resultado=new WindowRegularPhotos(activity);
                break;
            default:
                throw new IllegalArgumentException();
        }

        return resultado;
    }

}
