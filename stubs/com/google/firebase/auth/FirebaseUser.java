/* Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth): a user signed in on this
   machine, with a local uid, e-mail, name and picture. */
package com.google.firebase.auth;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    final String uid;
    String email;
    String displayName;
    Uri photoUrl;
    boolean anonymous;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String displayName, Uri photoUrl,
                 boolean anonymous) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.anonymous = anonymous;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    /**
     * Links the account a credential names to this user: the user keeps its uid and takes the
     * account's e-mail and name, and is no longer anonymous.
     */
    public Task<AuthResult> linkWithCredential(AuthCredential credential) {
        LocalIdToken token = LocalIdToken.decode(credential.idToken);
        if (token == null || token.email == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The credential names no local account"));
        }
        email = token.email;
        if (token.name != null) {
            displayName = token.name;
        }
        anonymous = false;
        auth.save(this);
        final FirebaseUser user = this;
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    /** Deletes this account on this machine: its e-mail gets a new uid next time, and it is signed out. */
    public Task<Void> delete() {
        auth.deleteUser(this);
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "FirebaseUser{uid=" + uid + ", email=" + email + ", name=" + displayName + "}";
    }
}
