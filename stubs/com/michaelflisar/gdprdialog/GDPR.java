/* Stand-in for the GDPRDialog library (com.michaelflisar.gdprdialog.GDPR): keeps the consent
 * answer for this run and reports it to the asking activity. Consent rules do not apply here, so a
 * check without an answer ends as NOT_REQUIRED; showDialog asks with a plain dialog. */
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.ads.control.R;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

public class GDPR {
    public static final String TAG = "GDPR";

    /** What the asking activity hears back. */
    public interface IGDPRCallback {
        void onConsentNeedsToBeRequested(GDPRPreperationData data);

        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    private static GDPR instance;

    private GDPRConsentState consentState = new GDPRConsentState(GDPRConsent.UNKNOWN, GDPRLocation.UNDEFINED);

    public static synchronized GDPR getInstance() {
        if (instance == null) {
            instance = new GDPR();
        }
        return instance;
    }

    public GDPRConsentState getConsentState() {
        return consentState;
    }

    public void resetConsent() {
        consentState = new GDPRConsentState(GDPRConsent.UNKNOWN, GDPRLocation.UNDEFINED);
    }

    /**
     * Reports the stored answer. Without one, the user's location is taken as outside the consent
     * rules (no location service is reachable here), so the answer becomes NOT_REQUIRED.
     */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(final T activity, GDPRSetup setup) {
        final boolean isNew = consentState.getConsent() == GDPRConsent.UNKNOWN;
        if (isNew) {
            consentState = new GDPRConsentState(GDPRConsent.NOT_REQUIRED, GDPRLocation.NOT_IN_EEA);
        }
        final GDPRConsentState state = consentState;
        Log.d(TAG, "checkIfNeedsToBeShown: " + state.getConsent());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.onConsentInfoUpdate(state, isNew);
                }
            }
        });
    }

    /** Asks for consent; the answer is stored and reported through onConsentInfoUpdate. */
    public <T extends Activity & IGDPRCallback> void showDialog(final T activity, GDPRSetup setup, final GDPRLocation location) {
        StringBuilder names = new StringBuilder();
        for (GDPRNetwork network : setup.networks) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(network.getName());
        }
        String message = activity.getString(setup.shortQuestion ? R.string.h1_gdpr_question_short : R.string.h1_gdpr_question, names);
        if (setup.privacyPolicyUrl != null) {
            message += "\n\n" + activity.getString(R.string.h1_gdpr_privacy_policy, setup.privacyPolicyUrl);
        }
        AlertDialog.Builder builder = setup.customDialogTheme != 0
                ? new AlertDialog.Builder(activity, setup.customDialogTheme)
                : new AlertDialog.Builder(activity);
        builder.setTitle(R.string.h1_gdpr_title)
                .setMessage(message)
                .setCancelable(!setup.forceSelection)
                .setPositiveButton(R.string.h1_gdpr_accept, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(activity, GDPRConsent.PERSONAL_CONSENT, location);
                    }
                })
                .setNegativeButton(R.string.h1_gdpr_decline, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        answer(activity, GDPRConsent.NO_CONSENT, location);
                    }
                })
                .show();
    }

    private <T extends Activity & IGDPRCallback> void answer(T activity, GDPRConsent consent, GDPRLocation location) {
        consentState = new GDPRConsentState(consent, location);
        activity.onConsentInfoUpdate(consentState, true);
    }
}
