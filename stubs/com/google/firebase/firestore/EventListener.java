/* Stand-in for Cloud Firestore's EventListener (com.google.firebase.firestore): receives each new
   snapshot of a watched query. */
package com.google.firebase.firestore;

public interface EventListener<T> {
    void onEvent(T value, FirebaseFirestoreException error);
}
