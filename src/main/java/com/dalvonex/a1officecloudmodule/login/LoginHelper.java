package com.dalvonex.a1officecloudmodule.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.analytics_lite.analytics.analytic.AnalyticsHelp;
import com.google.firebase.auth.FirebaseAuth;
import com.selrivio.ads_module.ads.control.AdHelpMain;
import com.selrivio.subs_module.model.ProUserData;
import com.selrivio.utilities.util.UtilsApp;
import com.dalvonex.a1officecloudmodule.R;

import java.util.HashMap;

import kotlin.Unit;

/**
 * Gates the pro tools. Premium users go straight on; everyone else is offered the paywall (and,
 * where the build allows it, a rewarded ad) before the tool opens.
 */
public class LoginHelper {

    /**
     * Paywall placement of checkIsProOrNot, whose callers name no placement of their own.
     */
    private static final String PRO_TOOLS_PLACEMENT = "pro_tools_android";

    private static LoginHelper loginHelper;

    public static synchronized LoginHelper getInstance() {
        if (loginHelper == null) {
            loginHelper = new LoginHelper();
        }
        return loginHelper;
    }

    /**
     * Starts intent for a premium user; anyone else gets the edit-file dialog, which starts it after
     * a purchase or a watched ad.
     */
    public void checkIsProOrNot(Activity activity, Intent intent, String message, boolean showRewarded, String eventName) {
        if (ProUserData.isPremium) {
            activity.startActivity(intent);
        } else {
            showEditFileDialog(null, activity, message, showRewarded, eventName, PRO_TOOLS_PLACEMENT, intent);
        }
    }

    /**
     * Tells a free user that the tool needs premium. "Get premium" opens the paywall of placementId;
     * "Watch ad" (only when showRewarded) shows a rewarded ad. Either way the tool opens once
     * unlocked: intent when given, otherwise url in the browser.
     */
    public void showEditFileDialog(String url, Activity activity, String message, boolean showRewarded,
                                   String eventName, String placementId, Intent intent) {
        logEvent("event_app_" + eventName + "_edit_dialog_shown", placementId);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.pro_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.get_premium, (dialog, which) ->
                        ProUserData.INSTANCE.openPaywall((FragmentActivity) activity, eventName, placementId, () -> {
                            openTool(activity, url, intent);
                            return Unit.INSTANCE;
                        }, null))
                .setNegativeButton(R.string.not_now, (dialog, which) -> dialog.dismiss());
        if (showRewarded) {
            builder.setNeutralButton(R.string.h13_watch_ad, (dialog, which) ->
                    AdHelpMain.INSTANCE.showRewarded(eventName, () -> {
                        openTool(activity, url, intent);
                        return null;
                    }));
        }
        builder.show();
    }

    /**
     * The plain premium dialog: "Get premium" opens the paywall for source, "Not now" closes it.
     */
    public void showProDialog(Activity activity, String source) {
        logEvent("event_app_" + source + "_pro_dialog_shown", source);
        View proView = activity.getLayoutInflater().inflate(R.layout.dialog_pro, null);
        AlertDialog proDialog = new AlertDialog.Builder(activity).setView(proView).create();
        proDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        proView.findViewById(R.id.btn_pro_get).setOnClickListener(v -> {
            proDialog.dismiss();
            ProUserData.INSTANCE.openPaywall((FragmentActivity) activity, source, source + "_android", null, null);
        });
        proView.findViewById(R.id.tv_pro_not_now).setOnClickListener(v -> proDialog.dismiss());
        proDialog.show();
    }

    private void openTool(Activity activity, String url, Intent intent) {
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            UtilsApp.openURL(activity, url);
        }
    }

    /**
     * Logs which placement was offered, and whether the user was signed in at the time.
     */
    private void logEvent(String event, String placementId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("placement", placementId);
        params.put("signed_in", String.valueOf(FirebaseAuth.getInstance().getCurrentUser() != null));
        AnalyticsHelp.getInstance().logEvent(event, params);
    }
}
