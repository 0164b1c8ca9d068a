/*
 * The application object that builds the Google Analytics tracker once and hands the same one to
 * every screen.
 */
package com.example.utilities;

import android.app.Application;

import com.bramerel.studio.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /** The app's one Tracker, made on first use. */
    public synchronized Tracker getDefaultTracker() {
        // Being synchronized, concurrent first calls still build just one tracker.
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_trackingId));
        }
        return mTracker;
    }
}
