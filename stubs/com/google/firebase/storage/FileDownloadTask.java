/* Stand-in for Cloud Storage for Firebase's FileDownloadTask (com.google.firebase.storage): copies
   an object of the local bucket to a file. */
package com.google.firebase.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileDownloadTask extends StorageTask<FileDownloadTask.TaskSnapshot> {

    private final File destination;

    FileDownloadTask(StorageReference storage, File destination) {
        super(storage);
        this.destination = destination;
    }

    @Override
    public TaskSnapshot getSnapshot() {
        return new TaskSnapshot(storage, bytesTransferred, totalByteCount);
    }

    @Override
    void transfer() throws Exception {
        File source = storage.file();
        if (!source.isFile()) {
            throw new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND,
                    "Object does not exist at location.", null);
        }
        totalByteCount = source.length();
        File dir = destination.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(destination)) {
            copy(in, out);
        }
    }

    /**
     * Unlike Firebase's FileDownloadTask.TaskSnapshot, which also offers getTask and getError,
     * this stub's snapshot gives only the storage reference and the two byte counts.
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
