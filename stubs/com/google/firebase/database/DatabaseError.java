/* Stand-in for the Realtime Database's DatabaseError (com.google.firebase.database): why a read
   failed. */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message, null);
    }
}
