/*
 * Entry screen for the cloud module that sends a signed-in user straight on to ContentActivity and
 * offers Google sign-in to everyone else. The button launches the FirebaseUI sign-in flow through
 * an activity-result launcher, and that launcher's callback passes the outcome to onSignInResult.
 * A successful result opens ContentActivity and closes this screen. Any other result is only
 * logged, and the user stays here.
 */
package com.dalvonex.a1officecloudmodule.firebasetest;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.android.gms.common.SignInButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dalvonex.a1officecloudmodule.R;

import java.util.Arrays;
import java.util.List;

public class CloudLoginActivity extends AppCompatActivity {
    public static String TAG = "CloudLoginActivity";
    SignInButton loginButton;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity reaches the started state. Its callback forwards each sign-in outcome to
     * onSignInResult.
     */
    private final ActivityResultLauncher<Intent> signInLauncher = registerForActivityResult(
            new FirebaseAuthUIActivityResultContract(),
            new ActivityResultCallback<FirebaseAuthUIAuthenticationResult>() {
                @Override
                public void onActivityResult(FirebaseAuthUIAuthenticationResult result) {
                    onSignInResult(result);
                }
            }
    );


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_login);

        FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser currentUser = mFirebaseAuth.getCurrentUser();
        // A user who is still signed in skips the login screen.
        if (currentUser != null) {
            startActivity(new Intent(this, ContentActivity.class));
            // finish removes this screen from the back stack, so back from ContentActivity does
            // not return here. onCreate still runs to its end after this call.
            finish();
        } else {
            // User is signed out
            Log.d(TAG, "onAuthStateChanged:signed_out");
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getResources().getString(R.string.app_short_name));
            actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.light_grey)));
        }
        loginButton = findViewById(R.id.login);
        // The light colour scheme is set before the button's inner label text is replaced.
        loginButton.setColorScheme(SignInButton.COLOR_LIGHT);
        // Find the TextView that is inside of the SignInButton and set its text

        TextView tv = (TextView) loginButton.getChildAt(0);
        // The cast above relies on the SignInButton's first child being a TextView; any other
        // first child makes it throw.
        tv.setText("Sign in with Google");

        // Each tap builds a new sign-in intent that offers Google as the only provider.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choose authentication providers
                List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.GoogleBuilder().build());

                // Create and launch sign-in intent
                Intent signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build();
                // The result comes back asynchronously through signInLauncher's callback, not as a
                // return value here.
                signInLauncher.launch(signInIntent);
            }
        });
    }

    /**
     * RESULT_OK means FirebaseUI has finished signing in, so FirebaseAuth already holds the new
     * user. Any other code leaves the user on this screen with only log output.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) {
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == RESULT_OK) {
            FirebaseAuth fAuth = FirebaseAuth.getInstance();
            // The user is read from FirebaseAuth rather than from the IdpResponse. The email is
            // logged only as a check.
            FirebaseUser user = fAuth.getCurrentUser();
            // user is signed in
            Log.d(TAG, "email = " + user.getEmail());
            // Same hand-off as in onCreate: open the content screen and drop the login screen from
            // the stack.
            startActivity(new Intent(this, ContentActivity.class));
            finish();

        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            Log.e(TAG, "result = " + response);
            // The numeric result code is logged separately because response may be null.
            Log.e(TAG, "result = " + result.getResultCode());
        }
    }
}
