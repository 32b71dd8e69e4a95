/* Stand-in for Cloud Storage for Firebase's UploadTask (com.google.firebase.storage): copies a
   file or content URI into the local bucket. */
package com.google.firebase.storage;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    private final Uri uri;
    private final ContentResolver resolver;

    UploadTask(StorageReference storage, Uri uri, ContentResolver resolver) {
        super(storage);
        this.uri = uri;
        this.resolver = resolver;
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(storage, bytesTransferred, totalByteCount);
    }

    @Override
    void transfer() throws Exception {
        totalByteCount = sizeOf(uri);
        File target = storage.file();
        File dir = target.getParentFile();
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File part = new File(dir, target.getName() + ".upload");
        try (InputStream in = resolver.openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException("cannot read " + uri);
            }
            try (OutputStream out = new FileOutputStream(part)) {
                copy(in, out);
            }
        }
        if (!part.renameTo(target)) {
            part.delete();
            throw new IOException("cannot write " + target);
        }
    }

    @Override
    void finished() {
        storage.firebaseStorage.uploadFinished(this);
    }

    private long sizeOf(Uri uri) {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath()).length();
        }
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.SIZE}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
        } catch (RuntimeException ignored) {
            // size unknown until the copy ends
        }
        return -1;
    }

    /**
     * Holds only the reference and the two byte counts; the real snapshot also carries the
     * uploaded object's metadata and the upload session URI.
     */
    public class TaskSnapshot {
        private final StorageReference reference;
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(StorageReference reference, long bytesTransferred, long totalByteCount) {
            this.reference = reference;
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
