/* Stand-in for Firebase Auth's AuthResult (com.google.firebase.auth): the user a sign-in or link
   produced. */
package com.google.firebase.auth;

public interface AuthResult {
    FirebaseUser getUser();
}
