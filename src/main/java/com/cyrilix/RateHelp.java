/*
 * Shows the app-rating dialog only when the device is online and the default-preferences flag
 * "Show_rate" is false or absent. The dialog is a RateApp built with the feedback email and title
 * strings and opened with the DialogTheme window animation. The boolean overload tells the caller
 * whether the dialog appeared. The listener overload instead calls callActionAfter on every path
 * that skips the dialog, and passes the listener to RateApp when the dialog is shown.
 */
package com.cyrilix;

import android.content.Context;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.UtilsApp;

import es.dmoral.toasty.Toasty;

public class RateHelp {
    static String TAG = "RateHelp";

    /**
     * Returns true only after show(). It returns false when offline (after a warning toast), when
     * the flag is already true, or when any exception is caught.
     */
    public static boolean Show(final Context mContext) {
        try {
            if (UtilsApp.isConnectionAvailable(mContext)) {
                if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false))
                    return false;
                else {
                    RateApp rateDialog = new RateApp(mContext, mContext.getString(R.string.email_feedback), mContext.getString(R.string.Title_email));
                    rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    rateDialog.show();
                    return true;
                }
            } else {
                Log.d(TAG, "connection not available");
                Toasty.warning(mContext, "Connection not available").show();
                return false;
            }
        } catch (Exception e) {
            Log.d(TAG, "exception, msg = "  + e.getMessage());
            e.printStackTrace();
            return false;
        }

    }



    /**
     * Unlike the boolean overload, this shows no toast when offline. The caller regains control
     * through the listener, which is null-checked on each skip path. When the dialog opens, the
     * listener goes to RateApp and is not called here.
     */
    public static void Show(final Context mContext, OnResult listener) {
        try {
            if (UtilsApp.isConnectionAvailable(mContext)) {
                if (PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("Show_rate", false)) {
                    if (listener != null) {
                        listener.callActionAfter();
                    }
                } else {
                    RateApp rateDialog = new RateApp(mContext, mContext.getString(R.string.email_feedback), mContext.getString(R.string.Title_email), listener);
                    rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogTheme;
                    rateDialog.show();
                }
            } else {
                if (listener != null) {
                    listener.callActionAfter();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (listener != null) {
                listener.callActionAfter();
            }
        }

    }

    /**
     * Callback for the caller's next step, run here whenever the rating dialog is skipped.
     */
    public interface OnResult {
        void callActionAfter();
    }
}
