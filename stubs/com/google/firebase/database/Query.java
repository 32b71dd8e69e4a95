/* Stand-in for the Realtime Database's Query (com.google.firebase.database): the children of a
   location, optionally those whose child equals a value, read from the local tree. */
package com.google.firebase.database;

import com.google.firebase.standin.LocalFirebase;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Query {

    final FirebaseDatabase database;
    final String path;
    private final String orderByChild;
    private final boolean filtered;
    private final String equalTo;

    Query(FirebaseDatabase database, String path, String orderByChild, boolean filtered, String equalTo) {
        this.database = database;
        this.path = path;
        this.orderByChild = orderByChild;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String path) {
        return new Query(database, this.path, path, filtered, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderByChild, true, value);
    }

    /** Reads the data once and tells the listener on the main thread. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        DataSnapshot snapshot;
        try {
            snapshot = read();
        } catch (final Exception e) {
            LocalFirebase.runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(new DatabaseError(e.getMessage()));
                }
            });
            return;
        }
        final DataSnapshot result = snapshot;
        LocalFirebase.runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(result);
            }
        });
    }

    private DataSnapshot read() throws Exception {
        Object node = database.readTree();
        String key = null;
        if (!path.isEmpty()) {
            for (String segment : path.split("/")) {
                key = segment;
                node = node instanceof JSONObject ? ((JSONObject) node).opt(segment) : null;
            }
        }
        if (orderByChild == null && !filtered) {
            return new DataSnapshot(key, node);
        }
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            for (Iterator<String> it = object.keys(); it.hasNext(); ) {
                String childKey = it.next();
                Object child = object.opt(childKey);
                Object value = orderByChild == null ? child
                        : child instanceof JSONObject ? ((JSONObject) child).opt(orderByChild) : null;
                if (filtered && !(value instanceof String && value.equals(equalTo))) {
                    continue;
                }
                children.add(new DataSnapshot(childKey, child));
            }
        }
        // Results are always ordered by plain string comparison of keys, even after orderByChild.
        // The Realtime Database orders by the child's value, and its key order puts keys that
        // parse as 32-bit integers first, in numeric order.
        Collections.sort(children, new Comparator<DataSnapshot>() {
            @Override
            public int compare(DataSnapshot a, DataSnapshot b) {
                return a.getKey().compareTo(b.getKey());
            }
        });
        return new DataSnapshot(key, children);
    }
}
