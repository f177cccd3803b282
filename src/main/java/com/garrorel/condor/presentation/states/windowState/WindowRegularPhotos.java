/*
 * Regular photo-gallery state: builds the gallery action bar on construction and reports
 * REGULARPHOTOS.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;
import com.garrorel.condor.presentation.extensions.Actionbar;

public class WindowRegularPhotos extends  AbstractWindowState {

    public WindowRegularPhotos(Activity activity){
        super(activity);

        Actionbar.setActionbarGalleryImagesActivity(activity);
        activeWindowMode=Constants.WindowMode.REGULARPHOTOS;
    }

    /**
     * Overridden as a no-op so a request for photo selection does not throw the base exception.
     */
    @Override
    public void putInSelectionPhotos(){

    }
}
