/* Stand-in for the maker's Java-line billing library (com.billing.BillingHelp): no store is
 * reachable here, so the user is always unpaid. The app's resources say whether billing is on;
 * the feature explainer is a plain dialog listing the benefits and saying premium is not
 * available. */
package com.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;

import com.ads.control.R;

import java.util.ArrayList;

public class BillingHelp {
    public static final String TAG = "BillingHelp";

    private static BillingHelp instance;

    private ArrayList<String> benefits = new ArrayList<>();
    private boolean initialized = false;

    public static synchronized BillingHelp getInstance() {
        if (instance == null) {
            instance = new BillingHelp();
        }
        return instance;
    }

    /** R.bool.billing_enabled: whether this app sells premium at all. */
    public static boolean isBillingEnabledForApp(Context context) {
        return context.getResources().getBoolean(R.bool.billing_enabled);
    }

    /** R.bool.billing_being_removed: premium is being withdrawn, only existing buyers keep it. */
    public static boolean isBillingBeingRemoved(Context context) {
        return context.getResources().getBoolean(R.bool.billing_being_removed);
    }

    /** Premium is offered: billing is on and not being removed. */
    public boolean isPremiumEnabled(Context context) {
        return isBillingEnabledForApp(context) && !isBillingBeingRemoved(context);
    }

    public void setBenefits(ArrayList<String> benefits) {
        this.benefits = benefits == null ? new ArrayList<String>() : benefits;
    }

    /** There is no store to connect to; init only marks the helper ready. */
    public void init(Activity activity) {
        initialized = true;
        Log.d(TAG, "init: no store available, user is unpaid");
    }

    public boolean isInitialized() {
        return initialized;
    }

    public boolean isPremium() {
        return false;
    }

    public void openFeatureExplainer(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        StringBuilder message = new StringBuilder();
        for (String benefit : benefits) {
            message.append("\u2022 ").append(benefit).append('\n');
        }
        if (message.length() > 0) {
            message.append('\n');
        }
        message.append(activity.getString(R.string.h1_premium_not_available));
        new AlertDialog.Builder(activity)
                .setTitle(R.string.h1_premium_title)
                .setMessage(message.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void destroy() {
        initialized = false;
    }
}
