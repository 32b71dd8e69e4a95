/* Stand-in for the maker's Java-line notifications library (com.notifications.FireBaseMessagingHelper):
 * when a push message is tapped while the app is in the background, its data arrives as the
 * launch intent's extras; the screen it names (extra "activity", a class name) is returned so the
 * splash can open it. */
package com.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class FireBaseMessagingHelper {
    public static final String TAG = "FireBaseMessagingHelper";

    /** The extra that names the screen to open, as a fully qualified class name. */
    public static final String EXTRA_ACTIVITY = "activity";

    private static FireBaseMessagingHelper instance;

    public static synchronized FireBaseMessagingHelper getInstance() {
        if (instance == null) {
            instance = new FireBaseMessagingHelper();
        }
        return instance;
    }

    /**
     * @param proNewScreen the app's pro_new_screen setting, logged with the result
     * @return the activity class named in the extras, or null when none is named or it is not in
     * the app
     */
    public Class<?> handleBackgroundNotification(Intent intent, boolean proNewScreen) {
        if (intent == null) {
            return null;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        String name = extras.getString(EXTRA_ACTIVITY);
        if (name == null || name.isEmpty()) {
            return null;
        }
        try {
            Class<?> target = Class.forName(name);
            if (!android.app.Activity.class.isAssignableFrom(target)) {
                Log.w(TAG, "not an activity: " + name);
                return null;
            }
            Log.d(TAG, "notification opens " + name + ", proNewScreen = " + proNewScreen);
            return target;
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "screen not found: " + name);
            return null;
        }
    }
}
