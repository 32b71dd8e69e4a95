/* Stand-in for Cloud Firestore's Query (com.google.firebase.firestore): the documents of one
   collection that pass every whereEqualTo filter, answered from the local data. */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Query {

    final FirebaseFirestore firestore;
    final String collectionPath;
    private final List<Object[]> equalFilters;

    Query(FirebaseFirestore firestore, String collectionPath, List<Object[]> equalFilters) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.equalFilters = equalFilters;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> filters = new ArrayList<>(equalFilters);
        filters.add(new Object[]{field, FirebaseFirestore.Values.normalize(value)});
        return new Query(firestore, collectionPath, Collections.unmodifiableList(filters));
    }

    public Task<QuerySnapshot> get() {
        // The task is already complete when returned, unlike Firestore's get, which completes
        // later, once the server or local cache answers.
        return Tasks.forResult(new QuerySnapshot(firestore.run(this)));
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.watch(this, listener);
    }

    /** A field equals the value when both are present and equal; numbers compare by value. */
    boolean matches(Map<String, Object> data) {
        for (Object[] filter : equalFilters) {
            String field = (String) filter[0];
            if (!data.containsKey(field)) {
                return false;
            }
            Object actual = data.get(field);
            Object expected = filter[1];
            if (actual instanceof Number && expected instanceof Number) {
                if (((Number) actual).doubleValue() != ((Number) expected).doubleValue()) {
                    return false;
                }
            } else if (actual == null ? expected != null : !actual.equals(expected)) {
                return false;
            }
        }
        return true;
    }
}
