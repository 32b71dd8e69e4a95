package com.selrivio.ads_module.utils.notifications;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs the messaging token once it is fetched, or why it could not be.
 */
public final class MessagingTokenLogger implements OnCompleteListener<String> {

    public final String tag;

    public MessagingTokenLogger(String str) {
        this.tag = str;
    }

    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            Log.w(tag, "Fetching FCM registration token failed", task.getException());
            return;
        }
        Log.d(tag, "FCM registration token: " + task.getResult());
    }
}
