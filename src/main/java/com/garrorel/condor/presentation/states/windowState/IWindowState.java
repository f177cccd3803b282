/*
 * Contract for a window state: four transitions between list and photo modes, and the current
 * mode.
 */
package com.garrorel.condor.presentation.states.windowState;

import com.garrorel.condor.presentation.constants.Constants;

public interface IWindowState {

    void putInRegularMode();

    void putInSelectionMode();

    void putInSelectionPhotos();

    void putInRegularPhotos();

    Constants.WindowMode getActiveWindowMode();

}
