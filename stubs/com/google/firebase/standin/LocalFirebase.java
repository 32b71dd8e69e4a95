/* Stand-in support for the Firebase stand-ins (auth, firestore, storage, database, config, ...):
   finds the application context and runs work on the main thread or in the background. */
package com.google.firebase.standin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LocalFirebase {

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private LocalFirebase() {
    }

    /**
     * The running application. The process's current application comes first, so a new
     * application (a new test) is never served an old one; FirebaseApp is asked when that fails.
     */
    public static Context context() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object app = activityThread.getMethod("currentApplication").invoke(null);
            if (app instanceof Context) {
                return (Context) app;
            }
        } catch (Exception ignored) {
            // fall through to FirebaseApp
        }
        try {
            return FirebaseApp.getInstance().getApplicationContext();
        } catch (IllegalStateException e) {
            throw new IllegalStateException("No application context for the Firebase stand-ins", e);
        }
    }

    public static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        BACKGROUND.execute(runnable);
    }
}
