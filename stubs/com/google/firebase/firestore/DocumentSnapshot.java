/* Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase.firestore): one document's
   fields as read from the local database. */
package com.google.firebase.firestore;

import com.google.firebase.standin.PojoMapper;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentSnapshot {

    private final FirebaseFirestore firestore;
    private final String path;
    private final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    public boolean exists() {
        return data != null;
    }

    public Map<String, Object> getData() {
        return data == null ? null : new LinkedHashMap<>(data);
    }

    public Object get(String field) {
        // The field name is used as one literal key. Firestore reads a dotted name such as "a.b"
        // as a path into the nested map a.
        return data == null ? null : data.get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        return data == null ? null : PojoMapper.toObject(data, valueType);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof DocumentSnapshot)) {
            return false;
        }
        DocumentSnapshot that = (DocumentSnapshot) other;
        return path.equals(that.path) && (data == null ? that.data == null : data.equals(that.data));
    }

    @Override
    public int hashCode() {
        return path.hashCode() * 31 + (data == null ? 0 : data.hashCode());
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}
