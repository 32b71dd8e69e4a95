/*
 * Holds a messaging helper, an activity and a tag string for a listener that Firebase In-App
 * Messaging calls when a message action is clicked.
 */
package com.selrivio.ads_module.utils.notifications;

import android.app.Activity;

import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;

public final class InAppClickListener implements FirebaseInAppMessagingClickListener {

    public final FireBaseMessagingHelper helper;

    public final Activity activity;

    public final String tag;

    /**
     * Keeps each argument as given in a final field; none of them is checked for null.
     */
    public InAppClickListener(FireBaseMessagingHelper fireBaseMessagingHelper, Activity activity, String str) {
        this.helper = fireBaseMessagingHelper;
        this.activity = activity;
        this.tag = str;
    }

    @Override
    public void messageClicked(InAppMessage inAppMessage, Action action) {
    }
}
