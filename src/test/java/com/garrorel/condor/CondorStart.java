package com.garrorel.condor;

import android.app.Activity;

import com.garrorel.condor.presentation.core.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Android's part is played by Robolectric. Starts the stand-in server (unless
 * condor.server is given), launches the manifest's launcher under the app's Application and
 * prints what the first screen shows. Run with: mvn -q test -Dtest=CondorStart
 */
@RunWith(RobolectricTestRunner.class)
public class CondorStart {

    @Test
    public void start() throws Exception {
        Host.startServer();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Condor is pointed at " + System.getProperty("condor.server"));
        System.out.println("The first screen, " + login.getClass().getSimpleName() + ", shows:");
        System.out.print(Host.texts(login.getWindow().getDecorView()));
    }
}
