/* Stand-in for the maker's Java-line utils library (com.utils.MsgHandler): shows a message on the
 * activity as a Snackbar coloured by its kind ("error" red, "success" green), with an optional
 * action button that runs the given Callable. */
package com.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.Callable;

public class MsgHandler {
    public static final String TAG = "MsgHandler";

    /**
     * @param autoDismiss true: the message goes away by itself; false: it stays until the action
     *                    is pressed or it is swiped away.
     */
    public static void showMessage(String msg, String kind, Activity activity, String actionLabel,
                                   final Callable<?> action, boolean autoDismiss) {
        if (activity == null || activity.isFinishing()) {
            Log.d(TAG, "no activity for message: " + msg);
            return;
        }
        try {
            View root = activity.findViewById(android.R.id.content);
            Snackbar snackbar = Snackbar.make(root, msg,
                    autoDismiss ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_INDEFINITE);
            if ("error".equals(kind)) {
                snackbar.setBackgroundTint(Color.parseColor("#C62828"));
            } else if ("success".equals(kind)) {
                snackbar.setBackgroundTint(Color.parseColor("#2E7D32"));
            }
            snackbar.setTextColor(Color.WHITE);
            if (actionLabel != null && action != null) {
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.setAction(actionLabel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            action.call();
                        } catch (Exception e) {
                            Log.e(TAG, "action failed: " + e.getMessage(), e);
                        }
                    }
                });
            }
            snackbar.show();
        } catch (RuntimeException e) {
            // A theme Snackbar cannot use: the message still reaches the user.
            Log.w(TAG, "snackbar failed, showing a toast: " + e.getMessage());
            Toast.makeText(activity, msg, autoDismiss ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }
}
