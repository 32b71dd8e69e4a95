/* Stand-in for FirebaseUI Auth's AuthUI (com.firebase.ui.auth): the sign-in intent opens the local
   sign-in screen (KickoffActivity); sign-out signs the local user out. */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.standin.LocalFirebase;

import java.util.ArrayList;
import java.util.List;

public final class AuthUI {

    static final String EXTRA_PROVIDERS = "com.firebase.ui.auth.PROVIDERS";

    private static final AuthUI INSTANCE = new AuthUI();

    private AuthUI() {
    }

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /**
     * Here this signs out of Firebase Auth only and gives an already finished task; FirebaseUI's
     * signOut also signs out of the identity providers, and its task completes later.
     */
    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public static class IdpConfig {
        private final String providerId;

        IdpConfig(String providerId) {
            this.providerId = providerId;
        }

        public String getProviderId() {
            return providerId;
        }

        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig("google.com");
            }
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig("password");
            }
        }

        public static class PhoneBuilder {
            public IdpConfig build() {
                return new IdpConfig("phone");
            }
        }
    }

    public final class SignInIntentBuilder {
        private final List<IdpConfig> providers = new ArrayList<>();

        /**
         * A provider set twice is kept here, while FirebaseUI throws for it.
         */
        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> idpConfigs) {
            providers.clear();
            providers.addAll(idpConfigs);
            return this;
        }

        public Intent build() {
            ArrayList<String> ids = new ArrayList<>();
            for (IdpConfig config : providers) {
                ids.add(config.getProviderId());
            }
            if (ids.isEmpty()) {
                ids.add("password");
            }
            Intent intent = new Intent(LocalFirebase.context(), KickoffActivity.class);
            intent.putStringArrayListExtra(EXTRA_PROVIDERS, ids);
            return intent;
        }
    }
}
