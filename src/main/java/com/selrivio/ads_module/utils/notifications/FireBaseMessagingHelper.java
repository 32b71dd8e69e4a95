/*
 * Logs analytics events raised by in-app messaging and attaches a fixed location parameter to each
 * one.
 */
package com.selrivio.ads_module.utils.notifications;

import com.analytics_lite.analytics.analytic.AnalyticsHelp;

import java.util.HashMap;

public final class FireBaseMessagingHelper {
    public static FireBaseMessagingHelper instance;

    /**
     * Creates a new map on each call and forwards eventName unchanged to the shared AnalyticsHelp
     * instance.
     */
    public void logFirebaseEvent(String eventName) {
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("location", "in_app_messaging");
            AnalyticsHelp.Companion.getInstance().logEvent(eventName, map);
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }
}
