/* Stand-in for Play Feature Delivery (com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener): told when an install session changes state. */
package com.google.android.play.core.splitinstall;

public interface SplitInstallStateUpdatedListener {
    void onStateUpdate(SplitInstallSessionState state);
}
