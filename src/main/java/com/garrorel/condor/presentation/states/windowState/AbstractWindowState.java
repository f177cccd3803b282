/*
 * Base for window states that each set up the action bar in their constructor and record the
 * resulting mode. Every transition method here throws IllegalStateException, so a subclass accepts
 * only the transitions it overrides.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;

public  abstract  class AbstractWindowState implements IWindowState {

    protected Activity activity = null;
    /**
     * Null until a subclass constructor assigns the mode it shows.
     */
    protected Constants.WindowMode activeWindowMode = null;

    public AbstractWindowState(Activity activity){
        this.activity = activity;
    }

    @Override
    public Constants.WindowMode getActiveWindowMode() {
        return activeWindowMode;
    }

    @Override
    public void putInRegularMode(){
        throw new IllegalStateException("Actionbar mode not supported.");
    }

    @Override
    public void putInSelectionMode() {
        throw new IllegalStateException("Actionbar mode not supported.");
    }

    @Override
    public void putInSelectionPhotos(){
        throw new IllegalStateException("Actionbar mode not supported.");
    }

    @Override
    public void putInRegularPhotos(){
        throw new IllegalStateException("Actionbar mode not supported.");
    }
}
