/*
 * Photo selection state: shows the selected photo count in the action bar and reports
 * SELECTIONPHOTOS.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.extensions.Actionbar;

public class WindowSelectionPhotos extends AbstractWindowState {

    public WindowSelectionPhotos(int selectedPhotos, Activity activity){
        super(activity);

        Actionbar.setActionbarSelectedPhotos(selectedPhotos, activity);
        activeWindowMode=Constants.WindowMode.SELECTIONPHOTOS;
    }

    /**
     * No-op override, so a request for regular photos does not throw.
     */
    @Override
    public void putInRegularPhotos(){

    }
}
