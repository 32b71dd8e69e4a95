/* Stand-in for a compiler-made helper of the Adapty UI library (com.adapty.ui.internal.FlatPaywallRenderer$$ExternalSyntheticOutline0), called by RedoOrRemoveAdsClickListener: m(e, crashlytics) records the exception. */
package com.adapty.ui.internal;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public final class FlatPaywallRenderer$$ExternalSyntheticOutline0 {
    private FlatPaywallRenderer$$ExternalSyntheticOutline0() {
    }

    public static void m(Throwable e, FirebaseCrashlytics crashlytics) {
        crashlytics.recordException(e);
    }
}
