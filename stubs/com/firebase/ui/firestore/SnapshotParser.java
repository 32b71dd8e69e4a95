/* Stand-in for FirebaseUI Firestore's SnapshotParser (com.firebase.ui.firestore): turns a document
   snapshot into the adapter's model object. */
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

public interface SnapshotParser<T> {
    T parseSnapshot(DocumentSnapshot snapshot);
}
