/* Stand-in for the Realtime Database's DatabaseException (com.google.firebase.database). */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
