/*
 * Lets a user share an invitation link after signing in. The invite button launches the FirebaseUI
 * sign-in flow with email, phone and Google providers. A successful result comes back through
 * onActivityResult under REQUEST_SIGN_IN. processInvitePostLogin then builds a deep link carrying
 * the package name and the user's uid and display name, asks Firebase Dynamic Links to shorten it,
 * and on success opens a share chooser with the short link in a text message. REQUEST_INVITE
 * results only produce a success or failure toast.
 */
package com.garsalor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ads.control.R;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.IdpResponse;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import es.dmoral.toasty.Toasty;

import java.util.Arrays;
import java.util.List;

public class StartReferralActivity extends AppCompatActivity implements
        View.OnClickListener {

    private static final String TAG = "StartReferralActivity";

    /**
     * These request codes route onActivityResult, so they must stay distinct.
     */
    private static final int REQUEST_INVITE = 0;
    private static final int REQUEST_SIGN_IN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);

        Log.d(TAG, "onCreate");
        // The activity itself is the click listener, and onClick tells views apart by id.
        findViewById(R.id.invite_button).setOnClickListener(this);
    }


    @SuppressWarnings("unused")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode="
                + resultCode);

        if (requestCode == REQUEST_INVITE) {
            if (resultCode == RESULT_OK) {

                Toasty.info(this, "Success!").show();

            } else {
                // Every non-OK invite result shows the failure toast. Only CANCELED and FIRST_USER
                // also get their own log line.
                if (resultCode == RESULT_CANCELED) {
                    Log.e(TAG, "result cancelled");
                } else if (resultCode == RESULT_FIRST_USER) {
                    Log.e(TAG, "result first user");
                }
                Toast.makeText(this, R.string.send_failed, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == REQUEST_SIGN_IN) {

            Log.d(TAG, "request sign in");
            Log.d(TAG, "resultCode = " + resultCode);
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // Only RESULT_OK continues to the share step. A cancelled or failed sign-in, such as
            // the user backing out, is just logged.
            if (resultCode == RESULT_OK ) {

                processInvitePostLogin();
            } else {
                Log.e(TAG, "login failed");
            }
        } else {
            Log.e(TAG, "unknown result code");
        }

    }


    /**
     * Reached only from a REQUEST_SIGN_IN result of RESULT_OK. It reads the uid and display name
     * of the user who just signed in.
     */
    void processInvitePostLogin () {
        Log.d(TAG, "process invite");
        FirebaseUser curUser = FirebaseAuth.getInstance().getCurrentUser();
        String uniqueId = curUser.getUid();
        String referrerName = curUser.getDisplayName();
        // Query parameters are appended directly to this base string, so it must already end where
        // a parameter can begin, for example with "?".
        String link = getResources().getString(R.string.final_ref_link);
        // The uid and name are URL-encoded. For example, uid "abc" and name "Ann Lee" add
        // "id=<package>&invitedby=abc&name=Ann%20Lee". A null display name becomes "name=null".
        link += "id=" + getPackageName() + "&invitedby=" + Uri.encode(uniqueId) + "&name=" + Uri.encode(referrerName);
        // Builds the long link under the configured domain prefix with Android app parameters,
        // then requests its short form. Once the task completes, either the failure listener or
        // the success listener runs.
        Task<ShortDynamicLink> shortLinkTask = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(link))
                .setDomainUriPrefix(getResources().getString(R.string.ref_domain_uri_prefix))
                // Open links with this app on Android
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder("com.example.android")
                        .setMinimumVersion(125)
                        .build())
                .buildShortDynamicLink()
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.e(TAG, "failed with msg = " + e.getMessage());
                        // On failure only a toast is shown and no share sheet opens.
                        Toasty.error(StartReferralActivity.this, "Error creating message").show();
                    }
                })
                .addOnSuccessListener(new OnSuccessListener<ShortDynamicLink>() {
                    @Override
                    public void onSuccess(ShortDynamicLink shortDynamicLink) {

                        Uri shortLink = shortDynamicLink.getShortLink();

                        Log.d(TAG, "refer name = " + referrerName);

                        // This local link shadows the long link built above, so the shared message
                        // carries only the short link.
                        String link = shortLink.toString();
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Try out the best document viewer on Play Store");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Like I said this is the best app on the " +
                                "PlayStore - use this app to view any kind of document. " +
                                "Use this link - " + link);
                        // The chooser asks the user to pick an app each time instead of using a
                        // default sharing app.
                        startActivity(Intent.createChooser(sendIntent, "Spread the love..."));


                    }
                });

    }

    @Override
    public void onClick(View v) {
        // Only the invite button is handled. Clicks on other views do nothing.
        if (v.getId() == R.id.invite_button) {
            ActionCodeSettings actionCodeSettings =
                    ActionCodeSettings.newBuilder()
                            .setAndroidPackageName(
                                    getPackageName(),
                                    true, /* installIfNotAvailable */
                                    null    /* minimumVersion */)
                            .setHandleCodeInApp(true)
                            .setUrl("https://example.com")
                            .build();

            // These three providers are offered on the sign-in screen, whose result returns under
            // REQUEST_SIGN_IN.
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.EmailBuilder().build(),
                    new AuthUI.IdpConfig.PhoneBuilder().build(),
                    new AuthUI.IdpConfig.GoogleBuilder().build());

            // Create and launch sign-in intent
            startActivityForResult(AuthUI.getInstance()
                    .createSignInIntentBuilder()
                    .setAvailableProviders(providers)
                    .build(), REQUEST_SIGN_IN);
        }
    }
}
