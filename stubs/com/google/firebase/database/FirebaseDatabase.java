/* Stand-in for the Firebase Realtime Database (com.google.firebase.database.FirebaseDatabase): the
   database is a JSON tree kept on this machine (firebase-database/default.json under the app's
   files); queries are answered from it. */
package com.google.firebase.database;

import android.content.Context;

import com.google.firebase.standin.LocalFirebase;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Context context;
    private final File file;

    private FirebaseDatabase(Context context) {
        this.context = context;
        this.file = new File(new File(context.getFilesDir(), "firebase-database"), "default.json");
    }

    public static synchronized FirebaseDatabase getInstance() {
        Context context = LocalFirebase.context();
        if (instance == null || instance.context != context) {
            instance = new FirebaseDatabase(context);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /** The whole tree as saved; an empty tree when nothing was saved yet. */
    synchronized JSONObject readTree() throws Exception {
        if (!file.isFile()) {
            return new JSONObject();
        }
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new JSONObject(new String(bytes, 0, read, StandardCharsets.UTF_8));
        }
    }
}
