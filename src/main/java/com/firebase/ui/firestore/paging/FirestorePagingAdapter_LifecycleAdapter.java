/*
 * Connects a FirestorePagingAdapter to a lifecycle owner: ON_START calls startListening and
 * ON_STOP calls stopListening on the wrapped adapter. Every other event is ignored.
 */
package com.firebase.ui.firestore.paging;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FirestorePagingAdapter_LifecycleAdapter implements GeneratedAdapter {
    final FirestorePagingAdapter mReceiver;

    FirestorePagingAdapter_LifecycleAdapter(FirestorePagingAdapter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
            boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The any-event pass is skipped because this adapter has no handler registered for every
        // event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            // When a logger is present, it must approve the call first, so a method already
            // invoked during this dispatch is not called again.
            if (!hasLogger || logger.approveCall("startListening", 1)) {
                mReceiver.startListening();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("stopListening", 1)) {
                mReceiver.stopListening();
            }
            return;
        }
    }
}
