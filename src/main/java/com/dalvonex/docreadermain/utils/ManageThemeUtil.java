package com.dalvonex.docreadermain.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Window colouring shared by the screens.
 */
public class ManageThemeUtil {

    /**
     * Paints the status bar with the colour resource colorRes.
     */
    public static void setStatusColor(Activity activity, Window window, int colorRes) {
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
