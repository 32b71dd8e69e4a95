/* Stand-in for Cloud Storage for Firebase's OnProgressListener (com.google.firebase.storage):
   told how far an upload or download has come. */
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
