/* Stand-in for the MoPub SDK (com.mopub.common.privacy.PersonalInfoManager): consent is not
 * required here, so no consent dialog is needed unless GDPR is forced to apply; the dialog itself
 * comes from MoPub's servers, which are not reachable, so loading it always fails. */
package com.mopub.common.privacy;

import android.os.Handler;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoManager {

    private boolean gdprApplies = false;
    private ConsentStatus status = ConsentStatus.UNKNOWN;
    private final List<ConsentStatusChangeListener> listeners = new ArrayList<>();

    public void forceGdprApplies() {
        gdprApplies = true;
    }

    /** A dialog is needed only where GDPR applies and the user has not answered yet. */
    public boolean shouldShowConsentDialog() {
        return gdprApplies && status == ConsentStatus.UNKNOWN;
    }

    /** The dialog cannot be fetched here: the failure is reported on the main thread. */
    public void loadConsentDialog(final ConsentDialogListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentDialogLoadFailed(MoPubErrorCode.NO_CONNECTION);
            }
        });
    }

    public boolean isConsentDialogReady() {
        return false;
    }

    public void subscribeConsentStatusChangeListener(ConsentStatusChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** No dialog is ever loaded, so there is nothing to show. */
    public boolean showConsentDialog() {
        return false;
    }
}
