/*
 * Gates the app's next step on GDPR consent collected through the gdprdialog library. onCreate
 * builds a GDPRSetup and asks the GDPR singleton whether consent must be asked; the library
 * answers through this activity's IGDPRCallback methods, first onConsentNeedsToBeRequested to show
 * the dialog, then onConsentInfoUpdate with the outcome. When GDPRHelp reports valid consent, the
 * Callable stored by setCallback runs one second later. Otherwise an alert offers a retry, which
 * resets consent and repeats the whole setup, or an exit, which finishes the activity. The
 * callable has to be set before consent resolves, because proceedToNext invokes it directly.
 */
package com.evranix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.AdHelpMain;
import com.ads.control.R;
import com.michaelflisar.gdprdialog.GDPR;
import com.michaelflisar.gdprdialog.GDPRConsentState;
import com.michaelflisar.gdprdialog.GDPRDefinitions;
import com.michaelflisar.gdprdialog.GDPRLocationCheck;
import com.michaelflisar.gdprdialog.GDPRSetup;
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData;

import java.util.concurrent.Callable;

public class GDPRAppCompatActivity extends AppCompatActivity implements GDPR.IGDPRCallback {
    public static String TAG = "GDPRAppCompatActivity";

    /**
     * Work to run once consent is settled; set through setCallback and called from the delayed
     * task in proceedToNext.
     */
    Callable cb = null;

    /**
     * Kept as a field because onConsentNeedsToBeRequested passes the same configuration again when
     * it shows the dialog.
     */
    GDPRSetup gdprSetup;

    /**
     * Builds the consent configuration, listing the ad and analytics networks, the privacy policy
     * URL from resources, and a dialog that forces a choice and allows no "no consent" option; it
     * then starts the asynchronous check.
     */
    private void setupGDPR() {
        Log.d(TAG, "setupGDPR");

        gdprSetup = new GDPRSetup(GDPRDefinitions.ADMOB,
                GDPRDefinitions.FAN,
                GDPRDefinitions.MOPUB,
                GDPRDefinitions.FLURRY_ANALYTICS,
                GDPRDefinitions.FIREBASE_ANALYTICS,
                GDPRDefinitions.FIREBASE_CRASH,
                GDPRDefinitions.FIREBASE_CLOUD_MESSAGING)
                .withPrivacyPolicy(getResources().getString(R.string.privacy_policy_url))
                .withAllowNoConsent(false)
                .withBottomSheet(true)
                .withForceSelection(true)
                .withCustomDialogTheme(R.style.DialogThemeGDPR)
                .withShortQuestion(true)
                .withLoadAdMobNetworks("YOUR_ADMOB_PUBLISHER_ID")
                .withNoToolbarTheme(false);

        // The request-location check is configured only when AdHelpMain.DEBUG is false, so debug
        // builds run the check without it.
        if (!AdHelpMain.DEBUG) {
            gdprSetup.withCheckRequestLocation(GDPRLocationCheck.DEFAULT_WITH_FALLBACKS);
        }

        // Returns without a result; the answer arrives later through the callback methods below.
        GDPR.getInstance().checkIfNeedsToBeShown(this, gdprSetup);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupGDPR();
    }

    public void setCallback(Callable cb) {
        this.cb = cb;
    }

    @Override
    public void onConsentNeedsToBeRequested(GDPRPreperationData data) {
        Log.d(TAG, "onConsentNeedsToBeRequested, loc = " + data.getLocation().name());

        // Shows the dialog for the location found while the check was being prepared.
        GDPR.getInstance().showDialog(this, gdprSetup, data.getLocation());
    }

    @Override
    public void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState) {
        Log.d(TAG, "onConsentInfoUpdate, isNewState = " + (isNewState ? "true" : "false"));

        Log.d(TAG, "onConsentInfoUpdate, consentState = " + consentState.getConsent().name());

        // The decision reads GDPRHelp rather than the consentState argument, which is only logged
        // above.
        if (GDPRHelp.hasGivenValidConsent()) {
            proceedToNext("Valid Consent Given");
        } else {
            Log.d(TAG, "valid consent not given - building dialog");

            new AlertDialog.Builder(this)
                    .setTitle("GDPR Consent Needed")
                    .setMessage("GDPR Consent is needed for this app to function properly. Retry?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Consent is reset before setupGDPR runs again, so the repeated check
                            // starts from a cleared state.
                            GDPR.getInstance().resetConsent();
                            setupGDPR();
                        }
                    })
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Exiting closes the activity, and the callback is never run.
                            finish();
                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();
        }
    }

    /**
     * Posts the callback with a 1000 ms delay on a Handler bound to the calling thread's looper;
     * any exception the callback throws is printed and swallowed.
     */
    void proceedToNext(String reason) {
        Log.d(TAG, "proceedToNext, reason = " + reason);

        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    cb.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }
}
