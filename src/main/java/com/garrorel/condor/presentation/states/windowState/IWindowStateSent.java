/*
 * Smaller window state contract with only the regular and selection transitions and the current
 * mode.
 */
package com.garrorel.condor.presentation.states.windowState;

import com.garrorel.condor.presentation.constants.Constants;

public interface IWindowStateSent {

    void putInRegularMode();

    void putInSelectionMode();

    Constants.WindowMode getActiveWindowMode();

}
