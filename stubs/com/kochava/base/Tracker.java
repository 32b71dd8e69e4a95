/* Stand-in for the Kochava tracker SDK (com.kochava.base): keeps the configuration on this
   machine and sends nothing. */
package com.kochava.base;

import android.content.Context;
import android.util.Log;

public final class Tracker {

    private static final String TAG = "Tracker";
    private static Configuration configuration;

    private Tracker() {
    }

    /** Stores the configuration; later calls replace it. */
    public static void configure(Configuration config) {
        configuration = config;
        Log.d(TAG, "configured, app guid = " + (config == null ? null : config.appGuid));
    }

    public static final class Configuration {

        final Context context;
        String appGuid;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
