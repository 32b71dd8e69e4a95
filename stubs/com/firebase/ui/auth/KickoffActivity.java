/* Stand-in for FirebaseUI Auth's sign-in screen (com.firebase.ui.auth.KickoffActivity): asks for a
   name and e-mail, signs that account in on this machine (FirebaseAuth stand-in) and returns
   RESULT_OK with an IdpResponse. Backing out returns RESULT_CANCELED with no response. */
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.LocalIdToken;

import java.util.ArrayList;

public class KickoffActivity extends Activity {

    private EditText nameView;
    private EditText emailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText(R.string.auth_stand_in_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        root.addView(title);

        FirebaseAuth auth = FirebaseAuth.getInstance();
        String lastName = auth.lastName();
        String lastEmail = auth.lastEmail();

        nameView = new EditText(this);
        nameView.setId(R.id.auth_stand_in_name);
        nameView.setHint(R.string.auth_stand_in_name_hint);
        nameView.setText(lastName != null ? lastName : getString(R.string.auth_stand_in_default_name));
        root.addView(nameView);

        emailView = new EditText(this);
        emailView.setId(R.id.auth_stand_in_email);
        emailView.setHint(R.string.auth_stand_in_email_hint);
        emailView.setText(lastEmail != null ? lastEmail : getString(R.string.auth_stand_in_default_email));
        root.addView(emailView);

        Button signIn = new Button(this);
        signIn.setId(R.id.auth_stand_in_sign_in);
        signIn.setText(R.string.auth_stand_in_sign_in);
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        root.addView(signIn, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }

    private void signIn() {
        final String name = nameView.getText().toString().trim();
        final String email = emailView.getText().toString().trim();
        if (!email.contains("@")) {
            emailView.setError(getString(R.string.auth_stand_in_email_invalid));
            return;
        }
        ArrayList<String> providers = getIntent().getStringArrayListExtra(AuthUI.EXTRA_PROVIDERS);
        final String provider = providers != null && !providers.isEmpty() ? providers.get(0) : "password";
        final String token = LocalIdToken.encode(email, name.isEmpty() ? null : name);
        // Unlike FirebaseUI, which runs a separate flow for each provider, every sign-in here uses
        // a Google credential built from the LocalIdToken.encode token; the first listed provider
        // is only copied into the response.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(token, null))
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            setResult(RESULT_OK, new IdpResponse(provider, email, token, null).toIntent());
                        } else {
                            setResult(RESULT_CANCELED, new IdpResponse(null, null, null,
                                    new FirebaseUiException(0, String.valueOf(task.getException()))).toIntent());
                        }
                        finish();
                    }
                });
    }
}
