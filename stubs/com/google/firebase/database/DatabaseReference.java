/* Stand-in for the Realtime Database's DatabaseReference (com.google.firebase.database): a location
   in the local tree. */
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, false, null);
    }

    public DatabaseReference child(String pathString) {
        StringBuilder sb = new StringBuilder(path);
        // Segments are not checked for '.', '#', '$', '[' or ']', which the Realtime Database
        // rejects with an exception.
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(segment);
        }
        return new DatabaseReference(database, sb.toString());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
