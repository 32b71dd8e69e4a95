/* Stand-in for FirebaseUI Firestore's FirestoreRecyclerOptions (com.firebase.ui.firestore): the
   query an adapter watches and how its documents become model objects. */
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;

public final class FirestoreRecyclerOptions<T> {

    final Query query;
    final SnapshotParser<T> parser;

    private FirestoreRecyclerOptions(Query query, SnapshotParser<T> parser) {
        this.query = query;
        this.parser = parser;
    }

    /**
     * Only the two setQuery forms are offered; FirebaseUI's builder also has setSnapshotArray and
     * setLifecycleOwner.
     */
    public static final class Builder<T> {
        private Query query;
        private SnapshotParser<T> parser;

        public Builder<T> setQuery(Query query, final Class<T> modelClass) {
            return setQuery(query, new SnapshotParser<T>() {
                @Override
                public T parseSnapshot(DocumentSnapshot snapshot) {
                    return snapshot.toObject(modelClass);
                }
            });
        }

        public Builder<T> setQuery(Query query, SnapshotParser<T> parser) {
            if (this.query != null) {
                throw new IllegalStateException("Snapshots have already been set. Call setQuery or setSnapshotArray only once.");
            }
            this.query = query;
            this.parser = parser;
            return this;
        }

        public FirestoreRecyclerOptions<T> build() {
            if (query == null) {
                throw new IllegalStateException("Snapshot array cannot be null. Call setQuery or setSnapshotArray.");
            }
            return new FirestoreRecyclerOptions<>(query, parser);
        }
    }
}
