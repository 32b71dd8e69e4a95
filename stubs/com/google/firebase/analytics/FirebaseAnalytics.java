/* Stand-in for Google Analytics for Firebase (com.google.firebase.analytics.FirebaseAnalytics):
   events and user properties go to the device log; nothing is sent anywhere. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {

    private static final String TAG = "FirebaseAnalytics";
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private boolean collectionEnabled = true;

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        if (collectionEnabled) {
            Log.d(TAG, "event " + name + " " + params);
        }
    }

    public void setUserProperty(String name, String value) {
        if (collectionEnabled) {
            Log.d(TAG, "user property " + name + " = " + value);
        }
    }

    public void setUserId(String id) {
        if (collectionEnabled) {
            Log.d(TAG, "user id " + id);
        }
    }

    /**
     * This switch lasts only as long as the process here, whereas Firebase keeps the collection
     * setting across app starts.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
