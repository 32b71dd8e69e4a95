/* Stand-in for Google UMP (com.google.android.ump.ConsentForm): a consent form that can be shown. Consent is never required here, so no form is ever handed out. */
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    void show(Activity activity, OnConsentFormDismissedListener dismissedListener);
}
