/*
 * Base for the sent-list window states, offering only the regular and selection transitions. Both
 * throw IllegalStateException unless a subclass overrides them, and the mode stays null until a
 * subclass constructor sets it.
 */
package com.garrorel.condor.presentation.states.windowState;

import android.app.Activity;

import com.garrorel.condor.presentation.constants.Constants;

public  abstract  class AbstractWindowStateSent implements IWindowStateSent {

    protected Activity activity = null;
    protected Constants.WindowMode activeWindowMode = null;

    public AbstractWindowStateSent(Activity activity){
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
}
