/* Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): the
   registration token is made once on this machine and kept in SharedPreferences; no message ever
   arrives. */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalFirebase;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public synchronized Task<String> getToken() {
        SharedPreferences prefs = LocalFirebase.context()
                .getSharedPreferences("com.google.firebase.messaging.local", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        // Unlike Firebase Cloud Messaging, whose token comes from its servers, this token is 48
        // random bytes made on the device and then reused from preferences.
        if (token == null) {
            byte[] bytes = new byte[48];
            new SecureRandom().nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.NO_WRAP | Base64.NO_PADDING | Base64.URL_SAFE);
            prefs.edit().putString("token", token).apply();
        }
        return Tasks.forResult(token);
    }
}
