/* Stand-in for Cloud Storage for Firebase's StorageReference (com.google.firebase.storage): a path
   in the local bucket; uploads, downloads, deletes and download URLs work on the files there. */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.util.List;

public class StorageReference {

    final FirebaseStorage firebaseStorage;
    /** The object path without leading or trailing slashes; "" is the bucket's root. */
    final String path;

    StorageReference(FirebaseStorage firebaseStorage, String path) {
        this.firebaseStorage = firebaseStorage;
        this.path = path;
    }

    static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(segment);
        }
        return sb.toString();
    }

    File file() {
        return path.isEmpty() ? firebaseStorage.root : new File(firebaseStorage.root, path);
    }

    public StorageReference child(String pathString) {
        String child = normalize(pathString);
        if (child.isEmpty()) {
            return this;
        }
        return new StorageReference(firebaseStorage, path.isEmpty() ? child : path + "/" + child);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this, uri, firebaseStorage.context.getContentResolver());
        firebaseStorage.uploadStarted(task);
        task.start();
        return task;
    }

    public FileDownloadTask getFile(File destinationFile) {
        FileDownloadTask task = new FileDownloadTask(this, destinationFile);
        task.start();
        return task;
    }

    /** The object's address on this machine (a file URI), for getReferenceFromUrl. */
    public Task<Uri> getDownloadUrl() {
        File file = file();
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(notFound());
        }
        // Gives a file URI inside the app's files folder, where the real library gives an https
        // download URL.
        return Tasks.forResult(Uri.fromFile(file));
    }

    public Task<Void> delete() {
        File file = file();
        if (path.isEmpty() || !file.isFile()) {
            return Tasks.forException(notFound());
        }
        if (!file.delete()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_UNKNOWN,
                    "Could not delete " + getPath(), null));
        }
        return Tasks.forResult(null);
    }

    /** Uploads still running at or under this path. */
    public List<UploadTask> getActiveUploadTasks() {
        return firebaseStorage.activeUploadsUnder(path);
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                "Object does not exist at location: " + getPath(), null);
    }

    @Override
    public String toString() {
        return "gs://" + FirebaseStorage.BUCKET + getPath();
    }
}
