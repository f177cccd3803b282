/*
 * Provides the application-wide analytics tracker, building it on first request and handing back
 * the same instance on every later call.
 */
package com.garrorel.condor.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    public AnalyticsApplication() {
        super();
    }

    /**
     * Gets the default {@link Tracker} for this {@link Application}.
     *
     * @return tracker
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            String key = "UA-XXXXXXXX-X";

            mTracker = analytics.newTracker(key);

        }

        return mTracker;
    }
}
