/* Stand-in for the maker's Java-line analytics library (com.analytics.AnalyticsHelp): events,
 * errors and exceptions go to android.util.Log (and a short in-memory list for the debug screen);
 * nothing is sent anywhere. Its ANR hook is a main-thread watchdog that calls the app's listener
 * once the main thread has been blocked for 5 seconds. */
package com.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AnalyticsHelp {
    public static final String TAG = "AnalyticsHelp";

    public static final String EVENT_LOW_MEMORY = "event_low_memory";

    /** How long the main thread may stay blocked before it counts as not responding. */
    static final long ANR_TIMEOUT_MS = 5000;

    private static final int RECENT_MAX = 50;

    private static AnalyticsHelp instance;

    /** The application context after init, then the activity on screen while there is one. */
    public Context context;

    private Class<?> launcherClass;
    private ANRListeners anrListener;
    private Thread watchdog;
    private final LinkedList<String> recent = new LinkedList<>();

    public static synchronized AnalyticsHelp getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelp();
        }
        return instance;
    }

    public void init(Context context, Class launcherClass, boolean debug) {
        this.context = context.getApplicationContext();
        this.launcherClass = launcherClass;
        if (this.context instanceof Application) {
            ((Application) this.context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AnalyticsHelp.this.context = activity;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (AnalyticsHelp.this.context == activity) {
                        AnalyticsHelp.this.context = activity.getApplicationContext();
                    }
                }
            });
        }
        Log.d(TAG, "init, launcher = " + (launcherClass == null ? null : launcherClass.getSimpleName()));
    }

    public void logEvent(String event, Map<String, String> params) {
        String line = event + (params == null ? "" : " " + params);
        Log.i(TAG, "event: " + line);
        remember("event: " + line);
    }

    public void logError(String where, String error) {
        Log.e(TAG, "error: " + where + " - " + error);
        remember("error: " + where + " - " + error);
    }

    public void logException(String where, Exception e) {
        Log.e(TAG, "exception: " + where, e);
        remember("exception: " + where + " - " + e);
    }

    private void remember(String line) {
        synchronized (recent) {
            recent.addFirst(line);
            if (recent.size() > RECENT_MAX) {
                recent.removeLast();
            }
        }
    }

    /** The latest logged lines, newest first. */
    public List<String> getRecentLogs() {
        synchronized (recent) {
            return new ArrayList<>(recent);
        }
    }

    /** Keeps the listener and starts the main-thread watchdog that calls it. */
    public synchronized void setANRListenerForApp(ANRListeners listener) {
        this.anrListener = listener;
        if (watchdog == null) {
            watchdog = new Thread(new Watchdog(), "anr-watchdog");
            watchdog.setDaemon(true);
            watchdog.start();
        }
    }

    /**
     * Posts a tick to the main thread and checks after ANR_TIMEOUT_MS that it ran. A tick that has
     * not run means the main thread is blocked: the listener is then posted to the main thread, so
     * it runs as soon as the main thread responds again, while an activity is on screen. One block
     * is reported once.
     */
    private class Watchdog implements Runnable {
        private volatile boolean ticked;

        @Override
        public void run() {
            Handler main = new Handler(Looper.getMainLooper());
            boolean reported = false;
            while (true) {
                ticked = false;
                // The main thread's own clock: a block is main-thread time that passed without the tick.
                long posted = SystemClock.uptimeMillis();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ticked = true;
                    }
                });
                try {
                    Thread.sleep(ANR_TIMEOUT_MS);
                } catch (InterruptedException e) {
                    return;
                }
                if (ticked) {
                    reported = false;
                    continue;
                }
                // One block is reported once, until the main thread responds again.
                if (reported || SystemClock.uptimeMillis() - posted < ANR_TIMEOUT_MS) {
                    continue;
                }
                reported = true;
                Log.w(TAG, "main thread blocked for " + ANR_TIMEOUT_MS + " ms");
                remember("anr: main thread blocked");
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        ANRListeners listener = anrListener;
                        if (listener != null && context instanceof Activity
                                && !((Activity) context).isFinishing()) {
                            listener.onANRReceived();
                        }
                    }
                });
            }
        }
    }
}
