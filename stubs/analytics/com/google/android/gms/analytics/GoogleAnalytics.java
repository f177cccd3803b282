// Stand-in for Google Analytics v4 (play-services-analytics), which no registry reached here serves.
// Only the members the app calls; it sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }
}
