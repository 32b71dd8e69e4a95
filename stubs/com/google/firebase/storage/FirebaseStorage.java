/* Stand-in for Cloud Storage for Firebase (com.google.firebase.storage.FirebaseStorage): the bucket
   is a folder under the app's files (firebase-storage/<bucket>); objects are files in it. */
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.standin.LocalFirebase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FirebaseStorage {

    static final String BUCKET = "local";
    private static FirebaseStorage instance;

    final Context context;
    final File root;
    private final List<UploadTask> activeUploads = new ArrayList<>();

    private FirebaseStorage(Context context) {
        this.context = context;
        this.root = new File(new File(context.getFilesDir(), "firebase-storage"), BUCKET);
    }

    public static synchronized FirebaseStorage getInstance() {
        Context context = LocalFirebase.context();
        if (instance == null || instance.context != context) {
            instance = new FirebaseStorage(context);
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    /**
     * A reference from a gs://bucket/path address or from a download URL that getDownloadUrl gave
     * (a file URI inside the local bucket).
     */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equals(uri.getScheme())) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            return new StorageReference(this, StorageReference.normalize(path));
        }
        // A file URI inside the local bucket takes the place of the https download URL that the
        // real library parses.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            String rootPath = root.getAbsolutePath() + "/";
            String path = new File(uri.getPath()).getAbsolutePath();
            if (path.startsWith(rootPath)) {
                return new StorageReference(this, path.substring(rootPath.length()));
            }
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed: " + fullUrl);
    }

    synchronized void uploadStarted(UploadTask task) {
        activeUploads.add(task);
    }

    synchronized void uploadFinished(UploadTask task) {
        activeUploads.remove(task);
    }

    synchronized List<UploadTask> activeUploadsUnder(String path) {
        List<UploadTask> result = new ArrayList<>();
        for (UploadTask task : activeUploads) {
            String taskPath = task.storage.path;
            if (path.isEmpty() || taskPath.equals(path) || taskPath.startsWith(path + "/")) {
                result.add(task);
            }
        }
        return result;
    }
}
