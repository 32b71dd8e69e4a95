/* Stand-in for Play Feature Delivery (com.google.android.play.core.splitinstall.model.SplitInstallErrorCode): why an install session failed. */
package com.google.android.play.core.splitinstall.model;

public final class SplitInstallErrorCode {
    public static final int NO_ERROR = 0;
    public static final int ACTIVE_SESSIONS_LIMIT_EXCEEDED = -1;
    public static final int MODULE_UNAVAILABLE = -2;
    public static final int INVALID_REQUEST = -3;
    public static final int SESSION_NOT_FOUND = -4;
    public static final int INTERNAL_ERROR = -100;

    private SplitInstallErrorCode() {
    }
}
