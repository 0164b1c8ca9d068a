/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), a host service
 * that is not rebuilt here: only the instance the screens ask for.
 */
package com.google.firebase.analytics;

import android.content.Context;

public class FirebaseAnalytics {

    private static FirebaseAnalytics sInstance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }
}
