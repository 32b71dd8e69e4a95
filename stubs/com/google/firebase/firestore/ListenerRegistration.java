/* Stand-in for Cloud Firestore's ListenerRegistration (com.google.firebase.firestore): stops a
   snapshot listener. */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
