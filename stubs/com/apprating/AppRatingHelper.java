/* Stand-in for the maker's Java-line app-rating library (com.apprating.AppRatingHelper): counts app
 * launches in the "apprating" preferences (launch_count, dontshowagain, the keys the app's
 * ControlsBaseActivity also reads) and decides whether the home screen's rating card or referral
 * card shows. Tapping the rating card opens the store page and stops asking. */
package com.apprating;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.utils.UtilsApp;

public class AppRatingHelper {
    public static final String TAG = "AppRatingHelper";

    static final String PREFS = "apprating";
    static final String KEY_LAUNCH_COUNT = "launch_count";
    static final String KEY_DONT_SHOW_AGAIN = "dontshowagain";

    /** The rating card shows from this launch on, until the user has rated. */
    static final long LAUNCHES_UNTIL_PROMPT = 3;

    /** The application whose start was counted: each start of the app counts once. */
    private static Object countedApp = null;

    /**
     * Counts this launch (once per start of the app) and shows or hides the card: key "rating" shows the
     * rating card from launch 3 until the user rates; key "referral" shows the referral card once
     * the user has rated.
     */
    public static void app_launched(final Activity activity, final ViewGroup card, String appName,
                                    final String packageName, String key) {
        final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0);
        if (countedApp != activity.getApplication()) {
            countedApp = activity.getApplication();
            launchCount++;
            prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).apply();
        }
        boolean rated = prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false);
        Log.d(TAG, appName + " launch " + launchCount + ", key = " + key + ", rated = " + rated);
        if (card == null) {
            return;
        }

        if ("rating".equals(key)) {
            boolean show = launchCount >= LAUNCHES_UNTIL_PROMPT && !rated;
            card.setVisibility(show ? View.VISIBLE : View.GONE);
            card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
                    card.setVisibility(View.GONE);
                    UtilsApp.openPlayStoreListing(activity, packageName);
                }
            });
        } else if ("referral".equals(key)) {
            card.setVisibility(rated ? View.VISIBLE : View.GONE);
        }
    }

    public static long getLaunchCount(Activity activity) {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getLong(KEY_LAUNCH_COUNT, 0);
    }
}
