package com.dalvonex.docreadermain.app.ui.control;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.ads.control.AdHelpMain;
import com.analytics.AnalyticsHelp;
import com.billing.BillingHelp;
import com.bumptech.glide.Glide;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.FirebaseAuthUIActivityResultContract;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.data.model.FirebaseAuthUIAuthenticationResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.utils.UtilsApp;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Profile screen: shows the signed-in user's photo and name or a Google sign-in button, plus
 * premium, contact and settings links. A successful sign-in updates the same views in place.
 */
public class ProfileFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    public static String TAG = "ProfileFragment";
    private View v ;


    private String mParam1;
    private String mParam2;

    public ProfileFragment() {
        // Required empty public constructor
    }

    public static ProfileFragment newInstance(String param1, String param2) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_profile, container, false);

        // Listeners are attached before the sign-in check, so every link works whether or not a
        // user is signed in.
        setClickListeners();
        FirebaseUser currentUser = FirebaseAuth.getInstance().getCurrentUser();
        if(currentUser != null){
            Log.d(TAG , "user already signed in");
            ImageView imageView = (ImageView) v.findViewById(R.id.user_img);
            // String.valueOf turns a null photo URI into the text "null", so Glide always gets a
            // string. The circle placeholder stays if that load fails.
            Glide.with(this).load(String.valueOf(currentUser.getPhotoUrl()))
                    .circleCrop()
                    .placeholder(R.drawable.ic_baseline_circle_24)
                    .into(imageView);
            TextView tv = (TextView) v.findViewById(R.id.textView3);
            tv.setText(currentUser.getDisplayName());
            // The login button is hidden once a user exists and is never shown again by this
            // fragment.
            v.findViewById(R.id.login_btn).setVisibility(View.GONE);
        }
        else{
            Log.d(TAG , "onAuthStateChanged:signed_out");
        }
        return v;
    }

    private void setClickListeners() {
        v.findViewById(R.id.premium_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Analytics errors are swallowed so a tap still opens the feature explainer.
                try {
                    AnalyticsHelp.getInstance().logEvent("tap_premium",null);
                }catch (Exception ex){}
                BillingHelp.getInstance().openFeatureExplainer(getActivity());
            }
        });
        v.findViewById(R.id.telegram_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_a = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.telegram_link)));
                startActivity(intent_a);
            }
        });
        v.findViewById(R.id.email_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsApp.ContactUs(
                        getActivity() , getResources().getString(R.string.email_feedback) ,
                        getString(R.string.support_square_bracket) +
                                getResources().getString(R.string.app_name) + " (" + getActivity().getApplicationContext().getPackageName()+ ")"  ,
                        getString(R.string.support_for) +
                                getResources().getString(R.string.app_name)
                );
            }
        });
        v.findViewById(R.id.settings_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity() , SettingsActivity.class);
                // SettingsActivity is started from the callback, so navigation happens only when
                // the interstitial helper invokes it. "control_settings" is passed as a label.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        startActivity(intent);
                        return null;
                    }
                }, true, "control_settings");

            }
        });
        v.findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    AnalyticsHelp.getInstance().logEvent("event_pressed_login" , null);
                }catch (Exception ex){
                    Log.e(TAG , "exception = "+ ex.getMessage());
                }
                // Only the Google provider is offered in the sign-in flow.
                List<AuthUI.IdpConfig> providers = Arrays.asList(
                        new AuthUI.IdpConfig.GoogleBuilder().build());
                // Create and launch sign-in intent
                Intent signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(providers)
                        .build();
                signInLauncher.launch(signInIntent);
            }
        });
    }

    /**
     * Registered as a field initializer so it runs while the fragment is being constructed. Result
     * launchers must be registered before the fragment is created, and registering later throws.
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
    /**
     * On RESULT_OK the user is read back from FirebaseAuth, not from the response, then shown
     * exactly as in onCreateView. This writes to v, so it relies on the view having been inflated.
     */
    private void onSignInResult(FirebaseAuthUIAuthenticationResult result) {
        IdpResponse response = result.getIdpResponse();
        if (result.getResultCode() == Activity.RESULT_OK) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            Log.d(TAG , "email = "+user.getEmail());
            ImageView imageView = (ImageView) v.findViewById(R.id.user_img);
            Glide.with(this).load(String.valueOf(user.getPhotoUrl()))
                    .circleCrop()
                    .placeholder(R.drawable.ic_baseline_circle_24)
                    .into(imageView);
            TextView tv = (TextView) v.findViewById(R.id.textView3);
            tv.setText(user.getDisplayName());
            v.findViewById(R.id.login_btn).setVisibility(View.GONE);
        } else {
            // Sign in failed. If response is null the user canceled the
            // sign-in flow using the back button. Otherwise check
            // response.getError().getErrorCode() and handle the error.
            Log.e(TAG , "result = "+response);
            // Failure and cancel only log the response and the result code. The screen is left
            // unchanged and the login button stays visible.
            Log.e(TAG , "result = "+result.getResultCode());

        }
    }
}
