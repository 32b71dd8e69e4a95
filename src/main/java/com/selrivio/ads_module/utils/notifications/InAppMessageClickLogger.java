/*
 * Built with a helper, an activity and a log tag. Each in-app message click writes a debug line
 * naming the activity's class, then sends one fixed event name through the helper. The message and
 * its action are never read, so every click logs the same event whatever was tapped.
 */
package com.selrivio.ads_module.utils.notifications;

import android.app.Activity;
import android.util.Log;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

/**
 * Click listener for in-app messages shown on activity: each click is logged to analytics through
 * the helper.
 */
public final class InAppMessageClickLogger implements FirebaseInAppMessagingClickListener {

    public final FireBaseMessagingHelper helper;

    public final Activity activity;

    public final String tag;

    public InAppMessageClickLogger(FireBaseMessagingHelper fireBaseMessagingHelper, Activity activity, String str) {
        this.helper = fireBaseMessagingHelper;
        this.activity = activity;
        this.tag = str;
    }

    @Override
    public void messageClicked(InAppMessage inAppMessage, Action action) {
        Log.d(tag, "in-app message clicked on " + activity.getClass().getSimpleName());
        helper.logFirebaseEvent("event_app_in_app_message_clicked");
    }
}
