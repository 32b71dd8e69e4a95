/* Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): one document
   of the local database; set, update and get work on the data kept on this machine. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.PojoMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore,
                FirebaseFirestore.Paths.check(path + "/" + collectionPath, true));
    }

    /** Replaces the whole document with a map's entries, or an object's public fields. */
    public Task<Void> set(Object data) {
        Map<?, ?> map = data instanceof Map ? (Map<?, ?>) data : PojoMapper.toMap(data);
        try {
            firestore.set(path, FirebaseFirestore.Values.copyMap(map));
        } catch (IllegalArgumentException e) {
            return Tasks.forException(new FirebaseFirestoreException(e.getMessage(),
                    FirebaseFirestoreException.Code.INVALID_ARGUMENT));
        }
        return Tasks.forResult(null);
    }

    /** Changes the given fields; fails with NOT_FOUND when the document does not exist. */
    public Task<Void> update(Map<String, Object> data) {
        if (!firestore.update(path, data)) {
            return Tasks.forException(new FirebaseFirestoreException(
                    "No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        return Tasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        if (moreFieldsAndValues.length % 2 != 0) {
            throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
            data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
        }
        return update(data);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(firestore, path, firestore.read(path)));
    }
}
