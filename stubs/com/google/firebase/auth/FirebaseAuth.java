/* Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): signs a user in on this
   machine only. The signed-in user is kept in SharedPreferences, so a later start sees it. */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalFirebase;

import java.io.File;
import java.io.FileOutputStream;
import java.security.SecureRandom;
import java.util.Locale;

public class FirebaseAuth {

    private static final String PREFS = "com.google.firebase.auth.local";
    private static final String UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private static FirebaseAuth instance;

    private final Context context;
    private FirebaseUser currentUser;

    private FirebaseAuth(Context context) {
        this.context = context;
        SharedPreferences prefs = prefs();
        String uid = prefs.getString("current_uid", null);
        if (uid != null) {
            String photo = prefs.getString("current_photo", null);
            currentUser = new FirebaseUser(this, uid,
                    prefs.getString("current_email", null),
                    prefs.getString("current_name", null),
                    photo == null ? null : Uri.parse(photo),
                    prefs.getBoolean("current_anonymous", false));
        }
    }

    /**
     * Firebase ties its instance to the default FirebaseApp; this stub makes a new one whenever
     * LocalFirebase.context() is a different Context object, reloading the saved user from that
     * Context's preferences.
     */
    public static synchronized FirebaseAuth getInstance() {
        Context context = LocalFirebase.context();
        if (instance == null || instance.context != context) {
            instance = new FirebaseAuth(context);
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The current user under the name that SplashActivity reads. */
    public FirebaseUser getZzf_2() {
        return currentUser;
    }

    /**
     * Signs in with a credential from GoogleAuthProvider. The local id token names the account;
     * an e-mail signed in before gets its earlier uid back, so its cloud data is found again.
     */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        LocalIdToken token = LocalIdToken.decode(credential.idToken);
        if (token == null || token.email == null) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The credential names no local account"));
        }
        String uid = uidFor(token.email);
        currentUser = new FirebaseUser(this, uid, token.email, token.name,
                avatarFor(uid, token.name != null ? token.name : token.email), false);
        save(currentUser);
        rememberAccount(token.email, token.name);
        final FirebaseUser user = currentUser;
        // Both this task and the failed one above are already complete when returned, unlike
        // Firebase, whose sign-in task finishes later, after the server answers.
        return Tasks.forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    public void signOut() {
        currentUser = null;
        prefs().edit()
                .remove("current_uid").remove("current_email").remove("current_name")
                .remove("current_photo").remove("current_anonymous")
                .apply();
    }

    void deleteUser(FirebaseUser user) {
        if (user.email != null) {
            SharedPreferences.Editor editor = prefs().edit().remove("uid_" + user.email.trim().toLowerCase(Locale.ROOT));
            if (user.email.equals(lastEmail())) {
                editor.remove("last_email").remove("last_name");
            }
            editor.apply();
        }
        if (user == currentUser) {
            signOut();
        }
    }

    void save(FirebaseUser user) {
        if (user != currentUser) {
            return;
        }
        prefs().edit()
                .putString("current_uid", user.uid)
                .putString("current_email", user.email)
                .putString("current_name", user.displayName)
                .putString("current_photo", user.photoUrl == null ? null : user.photoUrl.toString())
                .putBoolean("current_anonymous", user.anonymous)
                .apply();
    }

    /** The last account signed in here, for the sign-in screen to offer again. */
    public String lastEmail() {
        return prefs().getString("last_email", null);
    }

    public String lastName() {
        return prefs().getString("last_name", null);
    }

    String uidFor(String email) {
        String key = "uid_" + email.trim().toLowerCase(Locale.ROOT);
        SharedPreferences prefs = prefs();
        String uid = prefs.getString(key, null);
        if (uid == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                sb.append(UID_CHARS.charAt(random.nextInt(UID_CHARS.length())));
            }
            uid = sb.toString();
            prefs.edit().putString(key, uid).apply();
        }
        return uid;
    }

    private void rememberAccount(String email, String name) {
        prefs().edit().putString("last_email", email).putString("last_name", name).apply();
    }

    /**
     * A profile picture like an account's default one: the first letter of the name on a colour
     * taken from the uid, written as a PNG under the app's files. Null if it cannot be written.
     */
    Uri avatarFor(String uid, String name) {
        try {
            File dir = new File(context.getFilesDir(), "firebase-auth");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, uid + ".png");
            int size = 96;
            Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            float[] hsv = {Math.abs(uid.hashCode() % 360), 0.55f, 0.75f};
            canvas.drawColor(Color.HSVToColor(hsv));
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextSize(size * 0.5f);
            paint.setTextAlign(Paint.Align.CENTER);
            String letter = name == null || name.trim().isEmpty()
                    ? "?" : name.trim().substring(0, 1).toUpperCase(Locale.ROOT);
            canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2f, paint);
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            return null;
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
