/* Stand-in for FirebaseUI Firestore's ObservableSnapshotArray (com.firebase.ui.firestore): the
   documents an adapter currently shows, with their parsed model objects. */
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike FirebaseUI's array, this one takes no change listeners and is only refilled whole by the
 * adapter.
 */
public class ObservableSnapshotArray<T> {

    private final SnapshotParser<T> parser;
    private final List<DocumentSnapshot> snapshots = new ArrayList<>();
    private final List<T> items = new ArrayList<>();

    ObservableSnapshotArray(SnapshotParser<T> parser) {
        this.parser = parser;
    }

    void replace(List<DocumentSnapshot> documents) {
        snapshots.clear();
        items.clear();
        for (DocumentSnapshot snapshot : documents) {
            snapshots.add(snapshot);
            items.add(parser.parseSnapshot(snapshot));
        }
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return snapshots.size();
    }

    public boolean isEmpty() {
        return snapshots.isEmpty();
    }
}
