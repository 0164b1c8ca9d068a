/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics):
 * send() logs the hit.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private final String mTrackingId;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void send(Map<String, String> params) {
        // Logs instead of sending hits.
        Log.i("Tracker", mTrackingId + " " + params);
    }
}
