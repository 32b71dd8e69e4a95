/*
 * Drives SettingsActivity's preference screen. The dark-mode and new-UI switches save their choice
 * and restart the app into the matching controls screen. The notification switch writes "noti" and
 * starts or stops FileSystemObserverService. The share, version, about and logout rows start the
 * expected intents or sign the user out. Preferences are found by key in the fragment held in
 * settings_frag_view, and windowBackground tells which theme a restarted screen got.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.TypedValue;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.TwoStatePreference;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ControlsActivityOne;
import com.dalvonex.docreadermain.app.ControlsActivityTwo;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.services.FileSystemObserverService;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.LocalIdToken;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** J14: the settings screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class SettingsTest {

  @Test
  public void darkModeAndUiChoiceAreSavedAndTheAppRestartsIntoTheChosenScreen() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(new Intent(app, SettingsActivity.class));

    // Toggling dark mode restarts the app; settle returns the screen it lands on.
    pref(screen, R.string.setting_dark_mode).performClick();
    screen = runner.settle();
    assertEquals(ControlsActivityTwo.class, screen.getClass()); // the new UI is the default
    assertEquals(R.color.window_background_dark, windowBackground(screen));

    // Reopened settings show the stored dark-mode choice as checked.
    screen = runner.start(new Intent(app, SettingsActivity.class));
    assertTrue(((TwoStatePreference) pref(screen, R.string.setting_dark_mode)).isChecked());
    pref(screen, R.string.setting_new_ui).performClick();
    screen = runner.settle();
    // Turning the new UI off restarts into ControlsActivityOne with FLAG_ACTIVITY_CLEAR_TASK, so
    // the old task is dropped, and dark mode still applies after the restart.
    assertEquals(ControlsActivityOne.class, screen.getClass());
    assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertEquals(R.color.window_background_dark, windowBackground(screen));
  }

  @Test
  public void eachSwitchWritesTheKeyTheAppReadsAndTheNotificationSwitchStartsAndStopsTheService() throws Exception {
    Application app = AppRunner.boot();
    ServiceTest.Services services = new ServiceTest.Services();
    // Starts the service the app asked for at boot, so the switch begins checked with the service
    // running.
    services.run();
    // A launch count of 7 is planted so that the end of the test can see app.onCreate set it to 0.
    app.getSharedPreferences("apprating", 0).edit().putLong("launch_count", 7).commit();
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(new Intent(app, SettingsActivity.class));
    // This switch is looked up by its literal key rather than a string resource.
    TwoStatePreference notify = (TwoStatePreference) pref(screen, "setting_download_notification");
    assertTrue(notify.isChecked()); // on at first, the app having started the service

    // Off writes false under "noti" in the default preferences, and after run the service is gone;
    // switching it on reverses both.
    notify.performClick();
    services.run();
    SharedPreferences defaults = PreferenceManager.getDefaultSharedPreferences(app);
    assertFalse(defaults.getBoolean("noti", true));
    assertFalse(services.isRunning(FileSystemObserverService.class));
    notify.performClick();
    services.run();
    assertTrue(defaults.getBoolean("noti", false));
    assertTrue(services.isRunning(FileSystemObserverService.class));

    pref(screen, R.string.setting_dark_mode).performClick();
    // The dark-mode choice is already stored under "darkMode" before the restart is settled.
    assertTrue(defaults.getBoolean("darkMode", false));
    screen = runner.settle();
    // The new-UI switch is clicked on a freshly started settings screen. It stores false under
    // "newUI" in its own "newUI" preferences file.
    pref(runner.start(new Intent(app, SettingsActivity.class)), R.string.setting_new_ui).performClick();
    assertFalse(app.getSharedPreferences("newUI", 0).getBoolean("newUI", true));
    DocReaderApplication.newUI = true; // the next launch: a new process reads the stored choice
    // Re-running onCreate reads the stored choice: the ad helper's fallback activity becomes
    // ControlsActivityOne, and the rating launch count is back to 0.
    app.onCreate();
    assertEquals(ControlsActivityOne.class, com.ads.control.AdHelpMain.getInstance().getFallBackActivity());
    assertEquals(0, app.getSharedPreferences("apprating", 0).getLong("launch_count", -1));
  }

  @Test
  public void shareVersionAboutAndLogout() throws Exception {
    Application app = AppRunner.boot();
    // Signs in first, so the logout row is shown.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(LocalIdToken.encode("ann@example.com", "Ann"), null));
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(new Intent(app, SettingsActivity.class));

    pref(screen, R.string.setting_share_app).performClick();
    Intent share = shadowOf(screen).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, share.getAction());
    // Share goes through a chooser whose EXTRA_INTENT is an ACTION_SEND.
    assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

    Preference version = pref(screen, R.string.setting_app_version);
    // The version row's summary is the installed versionName, and tapping it opens a link ending
    // in "id=" plus the package name.
    assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, version.getSummary().toString());
    version.performClick();
    assertTrue(shadowOf(screen).getNextStartedActivity().getDataString().endsWith("id=" + app.getPackageName()));
    pref(screen, R.string.setting_about_us).performClick();
    assertEquals(app.getString(R.string.about_us_url), shadowOf(screen).getNextStartedActivity().getDataString());

    Preference logout = pref(screen, R.string.setting_logout);
    assertTrue(logout.isVisible());
    logout.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // After confirming, the user is signed out and the app lands on ControlsActivityTwo, the
    // default new UI, with the "show_profile" action.
    screen = runner.settle();
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals(ControlsActivityTwo.class, screen.getClass());
    assertEquals("show_profile", screen.getIntent().getAction());

    screen = runner.start(new Intent(app, SettingsActivity.class));
    // With nobody signed in, reopened settings hide the logout row.
    assertFalse(pref(screen, R.string.setting_logout).isVisible());
  }

  /**
   * Turns a key resource such as R.string.setting_dark_mode into its string and looks the
   * preference up by that key.
   */
  static Preference pref(Activity settings, int keyRes) {
    return pref(settings, settings.getString(keyRes));
  }

  /**
   * findPreference returns null for a key that is not on the screen.
   */
  static Preference pref(Activity settings, String key) {
    PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
        ((FragmentActivity) settings).getSupportFragmentManager().findFragmentById(R.id.settings_frag_view);
    return fragment.findPreference(key);
  }

  /**
   * Resolves the theme's windowBackground with references followed, so resourceId is the final
   * resource, e.g. R.color.window_background_dark under the dark theme.
   */
  static int windowBackground(Activity screen) {
    TypedValue value = new TypedValue();
    screen.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
    return value.resourceId;
  }
}
