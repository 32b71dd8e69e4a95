/* Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a
   collection of the local database; as a query it lists all of its documents. */
package com.google.firebase.firestore;

import java.util.Collections;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path, Collections.<Object[]>emptyList());
    }

    public String getId() {
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference document(String documentPath) {
        if (documentPath == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        return new DocumentReference(firestore,
                FirebaseFirestore.Paths.check(collectionPath + "/" + documentPath, false));
    }
}
