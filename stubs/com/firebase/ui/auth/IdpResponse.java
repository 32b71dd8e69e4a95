/* Stand-in for FirebaseUI Auth's IdpResponse (com.firebase.ui.auth): what the sign-in screen
   returns, carried in the result intent's extras. */
package com.firebase.ui.auth;

import android.content.Intent;

/**
 * Unlike FirebaseUI, which passes the whole response as one Parcelable extra, the fields here
 * travel as separate extras, and only the token and error can be read back: there is no getEmail
 * or getProviderType.
 */
public class IdpResponse {

    private static final String EXTRA_PROVIDER = "com.firebase.ui.auth.IDP_PROVIDER";
    private static final String EXTRA_EMAIL = "com.firebase.ui.auth.IDP_EMAIL";
    private static final String EXTRA_TOKEN = "com.firebase.ui.auth.IDP_TOKEN";
    private static final String EXTRA_ERROR_CODE = "com.firebase.ui.auth.IDP_ERROR_CODE";
    private static final String EXTRA_ERROR_MESSAGE = "com.firebase.ui.auth.IDP_ERROR_MESSAGE";

    private final String providerType;
    private final String email;
    private final String idpToken;
    private final FirebaseUiException error;

    IdpResponse(String providerType, String email, String idpToken, FirebaseUiException error) {
        this.providerType = providerType;
        this.email = email;
        this.idpToken = idpToken;
        this.error = error;
    }

    /** Null when the intent carries no response, as when the user backed out of sign-in. */
    public static IdpResponse fromResultIntent(Intent resultIntent) {
        if (resultIntent == null) {
            return null;
        }
        if (resultIntent.hasExtra(EXTRA_ERROR_CODE)) {
            return new IdpResponse(null, null, null, new FirebaseUiException(
                    resultIntent.getIntExtra(EXTRA_ERROR_CODE, 0),
                    resultIntent.getStringExtra(EXTRA_ERROR_MESSAGE)));
        }
        if (!resultIntent.hasExtra(EXTRA_PROVIDER)) {
            return null;
        }
        return new IdpResponse(resultIntent.getStringExtra(EXTRA_PROVIDER),
                resultIntent.getStringExtra(EXTRA_EMAIL),
                resultIntent.getStringExtra(EXTRA_TOKEN), null);
    }

    Intent toIntent() {
        Intent intent = new Intent();
        if (error != null) {
            intent.putExtra(EXTRA_ERROR_CODE, error.getErrorCode());
            intent.putExtra(EXTRA_ERROR_MESSAGE, error.getMessage());
        } else {
            intent.putExtra(EXTRA_PROVIDER, providerType);
            intent.putExtra(EXTRA_EMAIL, email);
            intent.putExtra(EXTRA_TOKEN, idpToken);
        }
        return intent;
    }

    public String getIdpToken() {
        return idpToken;
    }

    public FirebaseUiException getError() {
        return error;
    }

    @Override
    public String toString() {
        return "IdpResponse{providerType=" + providerType + ", email=" + email
                + ", error=" + error + "}";
    }
}
