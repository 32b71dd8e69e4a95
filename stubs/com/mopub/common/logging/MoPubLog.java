/* Stand-in for the MoPub SDK (com.mopub.common.logging.MoPubLog): writes to android.util.Log. */
package com.mopub.common.logging;

import android.util.Log;

public class MoPubLog {
    public static final String TAG = "MoPub";

    public static void i(String message) {
        Log.i(TAG, message);
    }
}
