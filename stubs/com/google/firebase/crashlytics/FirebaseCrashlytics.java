/* Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.FirebaseCrashlytics): keeps
   the last log lines and writes them with each recorded exception to the device log; nothing is
   sent anywhere. */
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayDeque;

public class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    /**
     * Only the last 64 lines are kept, whatever their length; Crashlytics caps its log by size (64
     * KB) instead.
     */
    private static final int MAX_LOG_LINES = 64;
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private final ArrayDeque<String> logLines = new ArrayDeque<>();
    private boolean collectionEnabled = true;

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public synchronized void log(String message) {
        if (logLines.size() == MAX_LOG_LINES) {
            logLines.removeFirst();
        }
        logLines.addLast(message);
        Log.d(TAG, message);
    }

    public synchronized void recordException(Throwable throwable) {
        if (!collectionEnabled) {
            return;
        }
        StringBuilder report = new StringBuilder("non-fatal exception");
        for (String line : logLines) {
            report.append("\n  log: ").append(line);
        }
        Log.e(TAG, report.toString(), throwable);
    }

    public synchronized void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
