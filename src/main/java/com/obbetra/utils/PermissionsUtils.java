/*
 * Wraps the AndroidX permission calls behind a lazily created shared instance.
 * checkRuntimePermissions only reads the current grants. requestRuntimePermissions shows the
 * system prompt, and the answer comes later to the activity's onRequestPermissionsResult under the
 * same requestCode. An empty list counts as fully granted.
 */
package com.obbetra.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionsUtils {
    private static PermissionsUtils sInstance;

    public static synchronized PermissionsUtils getInstance() {
        if (sInstance == null) {
            sInstance = new PermissionsUtils();
        }
        return sInstance;
    }

    /**
     * True only when every permission in the list is already granted.
     */
    public boolean checkRuntimePermissions(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void requestRuntimePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
