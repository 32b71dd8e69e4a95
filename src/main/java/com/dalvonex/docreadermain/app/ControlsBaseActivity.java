/*
 * Shared base for a screen activity: it tints the status bar on creation, optionally sets up
 * Firebase messaging, opens a URL from a floating button, hides a rating card based on stored
 * preferences, counts back presses or shows an exit dialog, loads the file database off the main
 * thread, and forwards the launch intent to MainActivity. Subclasses call the public helpers from
 * their own lifecycle callbacks. onBaseResume and onBaseBackPress share the "apprating"
 * preferences.
 */
package com.dalvonex.docreadermain.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.arasthel.asyncjob.AsyncJob;
import com.selrivio.ads_module.ads.control.AdHelpMain;
import com.selrivio.ads_module.utils.notifications.FireBaseMessagingHelper;
import com.selrivio.ads_module.utils.notifications.InAppMessageClickLogger;
import com.selrivio.ads_module.utils.notifications.MessagingTokenLogger;
import com.selrivio.utilities.util.UtilsApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.util.Clock;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.utils.ManageThemeUtil;

import java.util.concurrent.Callable;

public class ControlsBaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Empty until tagsDB sets it to the file provider string with every ".provider" removed, so
     * "a.b.provider" becomes "a.b".
     */
    public String packageName = "";

    /**
     * Assigned by tagsDB on a background thread, so it stays null until that job has run.
     */
    public FileDatabase database;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ManageThemeUtil.setStatusColor(this, getWindow(), R.color.image_to_pdf_bg_color);
    }

    /**
     * Does nothing when the play_services_enabled resource is false; otherwise the helper
     * singleton is created on first use and shared with the click logger.
     */
    public final void firebaseMsg(Activity activity, String TAG) {

        if (getResources().getBoolean(R.bool.play_services_enabled)) {
            if (FireBaseMessagingHelper.instance == null) {
                FireBaseMessagingHelper.instance = new FireBaseMessagingHelper();
            }

            FireBaseMessagingHelper helper = FireBaseMessagingHelper.instance;
            // Fire the in-app message trigger, listen for message clicks and request the messaging token
            FirebaseInAppMessaging.getInstance().triggerEvent("control_activity_started");
            FirebaseInAppMessaging.getInstance().addClickListener(new InAppMessageClickLogger(helper, activity, TAG));
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MessagingTokenLogger(TAG));
        }
    }

    @Override
    public void onClick(View view) {
        // Only the fabOpenEditor view is handled; clicks on other views do nothing.
        if (view.getId() == R.id.fabOpenEditor) {
            Clock.getInstance().executeLogEvent(
                    "event_app_home_fab_pressed",
                    ControlsBaseActivity.class.getSimpleName(),
                    "fab_xls_button_tapped");
            String url = getResources().getString(R.string.home_fab_button_url);
            // If no user is signed in or the email is null, the exception is caught and ignored
            // and the default URL is kept.
            try {
                if (FirebaseAuth.getInstance().getCurrentUser().getEmail().toLowerCase().contains("examplestudio"))
                    url = getResources().getString(R.string.home_fab_button_url_dev);
            } catch (Exception e) {
            }
            UtilsApp.openURL(ControlsBaseActivity.this,
                    url);

        }

    }

    @Override
    public final void onDestroy() {
        // Closes any exit dialog opened through the ad helper before the activity is torn down.
        AdHelpMain.INSTANCE.dismissExitDialog();
        Log.d("controlsActivity", "on destory");
        super.onDestroy();
    }

    public final void tagsDB() {
        packageName = getResources().getString(R.string.file_provider_package);
        packageName = packageName.replace(".provider", "");
        // Opening the database runs in the background, so the field may still be null when this
        // method returns.
        AsyncJob.doInBackground(new AsyncJob.OnBackgroundJob() {
            public final void doOnBackground() {
                ControlsBaseActivity.this.database = FileDatabase.getMainInstance(ControlsBaseActivity.this);
            }
        });
    }

    public final void onBaseResume() {
        SharedPreferences pref = this.getSharedPreferences("apprating", MODE_PRIVATE);
        long launch_count = pref.getLong("launch_count", 0);
        boolean dontshowagain = pref.getBoolean("dontshowagain", false);

        // The card is hidden when the user opted out or fewer than three launches are stored; for
        // example, a count of 2 hides it, while 3 with no opt-out leaves its visibility unchanged.
        // This method only reads launch_count and never writes it.
        if (dontshowagain)
            findViewById(R.id.cv_rating).setVisibility(View.GONE);
        if (launch_count < 3)
            findViewById(R.id.cv_rating).setVisibility(View.GONE);
    }

    public final void onBaseBackPress() {
        SharedPreferences pref = this.getSharedPreferences("apprating", MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        boolean dontshowagain = pref.getBoolean("dontshowagain", false);

        // Before the opt-out flag is set, a back press only increments launch_count_exit and does
        // not finish the activity. After it is set, the exit dialog is shown instead.
        if (!dontshowagain) {
            // Count exits
            long launch_count_exit = pref.getLong("launch_count_exit", 0);
            launch_count_exit++;
            editor.putLong("launch_count_exit", launch_count_exit);
            editor.apply();
        } else {

            AdHelpMain.INSTANCE.showExitDialog(ControlsBaseActivity.this, new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // Runs when the exit dialog invokes the callback, and is the only place in
                    // this path that finishes the activity.
                    ControlsBaseActivity.this.finish();
                    return null;
                }
            }, false);
        }
    }

    public final void checkBaseIntent(Activity activity, String TAG) {
        Log.d(TAG, "intent not null");
        Log.d(TAG, "action = " + getIntent().getAction());
        // The activity argument serves only as the context; this activity itself is not finished
        // here.
        Intent intent = new Intent(activity, MainActivity.class);
        if (getIntent().getExtras() != null) {
            Log.d(TAG, "intent extras not null");
            intent.putExtras(getIntent());
        }

        // The action is copied even when it is null, while data is copied only when present.
        intent.setAction(getIntent().getAction());
        if (getIntent().getData() != null) {
            intent.setData(getIntent().getData());
        }

        startActivity(intent);
    }
}
