/* Stand-in for Firebase Auth's GoogleAuthProvider (com.google.firebase.auth): turns a Google id
   token (here the local one the sign-in screen makes) into a credential. */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken, accessToken);
    }
}
