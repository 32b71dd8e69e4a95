package com.cyrilix;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.preference.PreferenceManager;

import com.ads.control.R;
import com.utils.UtilsApp;

/**
 * Asks the user to rate the app with stars. Four or five stars open the store page; fewer open an
 * e-mail to the feedback address. Either way "Show_rate" is set so RateHelp does not ask again;
 * "Later" only closes the dialog. The listener, if any, runs when the dialog closes.
 */
public class RateApp extends Dialog {
    static String TAG = "RateApp";

    static final float GOOD_RATING = 4f;

    private final String email;
    private final String title;
    private final RateHelp.OnResult listener;

    public RateApp(Context context, String email, String title) {
        this(context, email, title, null);
    }

    public RateApp(Context context, String email, String title, RateHelp.OnResult listener) {
        super(context);
        this.email = email;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.h1_rate_app);

        final RatingBar ratingBar = findViewById(R.id.h1_rate_bar);
        final Button submit = findViewById(R.id.h1_rate_submit);
        Button later = findViewById(R.id.h1_rate_later);

        submit.setEnabled(false);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar bar, float rating, boolean fromUser) {
                submit.setEnabled(rating > 0);
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("Show_rate", true).apply();
                if (ratingBar.getRating() >= GOOD_RATING) {
                    UtilsApp.openPlayStoreListing(getContext(), getContext().getPackageName());
                } else {
                    sendFeedback(ratingBar.getRating());
                }
                dismiss();
            }
        });

        later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.callActionAfter();
                }
            }
        });
    }

    /**
     * Opens the e-mail app addressed to the feedback address, with the given title as subject and
     * the star count in the body.
     */
    private void sendFeedback(float rating) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, getContext().getString(R.string.h1_rate_feedback_body, (int) rating));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.d(TAG, "no e-mail app, msg = " + e.getMessage());
        }
    }
}
