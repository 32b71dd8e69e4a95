/* Stand-in for Firebase In-App Messaging (com.google.firebase.inappmessaging): there are no
   campaigns on this machine, so a trigger never shows a message and click listeners are only
   held. */
package com.google.firebase.inappmessaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseInAppMessaging {

    private static final FirebaseInAppMessaging INSTANCE = new FirebaseInAppMessaging();

    private final List<FirebaseInAppMessagingClickListener> clickListeners = new ArrayList<>();

    private FirebaseInAppMessaging() {
    }

    public static FirebaseInAppMessaging getInstance() {
        return INSTANCE;
    }

    public void triggerEvent(String eventName) {
        Log.d("FirebaseInAppMessaging", "trigger " + eventName + ": no campaign, nothing shown");
    }

    public synchronized void addClickListener(FirebaseInAppMessagingClickListener listener) {
        clickListeners.add(listener);
    }
}
