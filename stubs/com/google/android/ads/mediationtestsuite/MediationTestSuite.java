/* Stand-in for the Google Mobile Ads Mediation Test Suite (com.google.android.ads.mediationtestsuite.MediationTestSuite): lists the app's mediation ad sources; here there are none, which it says in a dialog. */
package com.google.android.ads.mediationtestsuite;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public final class MediationTestSuite {
    private MediationTestSuite() {
    }

    public static void launch(Context context) {
        String message = "No mediation ad sources are set up in this app.";
        try {
            new AlertDialog.Builder(context)
                    .setTitle("Mediation Test Suite")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } catch (RuntimeException notAnActivity) {
            // A dialog needs an activity window; from any other context a toast tells the same.
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
