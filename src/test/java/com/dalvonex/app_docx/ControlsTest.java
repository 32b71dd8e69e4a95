/*
 * Robolectric tests that drive the controls screens, the new-UI setting, the rating prompt and the
 * invite flow as a user would, then check what is shown or which activity and intent follow. Each
 * test boots the app through AppRunner, whose runner starts screens and whose click and settle
 * calls return the activity in front afterwards. Tests that need launches outside a runner read
 * them from Robolectric's shadows of the activity or application. Rating tests seed the
 * "apprating" preferences before each start so the screen reads them on creation.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import com.cyrilix.RateApp;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ControlsActivityOne;
import com.dalvonex.docreadermain.app.ControlsActivityTwo;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.SearchActivity;
import com.dalvonex.docreadermain.app.ui.control.HomeFragment;
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.garsalor.ReferralCheckActivity;
import com.garsalor.ReferralDatabase;
import com.garsalor.StartReferralActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import ru.bartwell.exfilepicker.ExFilePickerActivity;
import ru.bartwell.exfilepicker.data.ExFilePickerResult;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** J17 controls home, J19 rate the app, J20 referral, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ControlsTest {

  /**
   * Returns whatever fragment currently fills the controls container, which is how the tests tell
   * Home and Profile tabs apart; the cast assumes the screen is an AppCompatActivity.
   */
  private static Fragment shownTab(Activity screen) {
    return ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.controls_fragment_container);
  }

  /**
   * Writes the launch count and the "already rated" flag the rating card reads; commit() is
   * synchronous, so the values are on disk before the next screen is started.
   */
  private static void setRating(Application app, long launches, boolean rated) {
    app.getSharedPreferences("apprating", Context.MODE_PRIVATE).edit()
        .putLong("launch_count", launches).putBoolean("dontshowagain", rated).commit();
  }

  @Test
  public void controlsHomeShowsItsPartsAndTheirLinksOpenTheirScreens() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(new Intent(app, ControlsActivityOne.class));
    // A plain start, with no action on the intent, lands on the Home tab.
    assertTrue(shownTab(screen) instanceof HomeFragment);

    List<String> texts = AppRunner.visibleTexts(screen);
    // Each section title must appear among the visible texts; the message of each assertion is the
    // expected string, so a failure names the missing section.
    for (int name : new int[] {R.string.control_screen_docs_name, R.string.tags, R.string.folders, R.string.tools, R.string.cloud}) {
      assertTrue(app.getString(name), texts.contains(app.getString(name)));
    }
    // the first start's tour points at the search bar
    assertTrue(texts.contains(app.getString(R.string.spotlight_search)));
    // the storage card names the used space, as its bar shows it (AppRunner: 4.3 GB, 1.6 GB free)
    assertEquals("2.7 GB", ((TextView) screen.findViewById(R.id.control_storage_used_tv)).getText().toString());

    // Tapping the search bar by its id name brings SearchActivity to the front.
    assertEquals(SearchActivity.class, runner.click("search_bar_control_activity").getClass());
    // The tools "view all" link is clicked directly on the view, then settle returns the activity
    // it opened.
    screen.findViewById(R.id.control_tools_view_all_tv).performClick();
    assertEquals(ToolsActivity.class, runner.settle().getClass());

    // the device card's picker answers the controls screen, which opens the picked file
    File doc = new File(Environment.getExternalStorageDirectory(), "notes.txt");
    // The file must exist before the picker answers, since the controls screen is checked to open
    // it by its full path.
    Files.write(doc.toPath(), "hello".getBytes());
    screen.findViewById(R.id.control_device).performClick();
    Activity picker = runner.settle();
    assertEquals(ExFilePickerActivity.class, picker.getClass());
    // The picker result carries a folder path ending in "/" plus a list of names, so the opened
    // path is the folder and the name joined, e.g. ".../notes.txt".
    Intent picked = new Intent().putExtra(ExFilePickerResult.EXTRA_PATH, doc.getParent() + "/")
        .putStringArrayListExtra(ExFilePickerResult.EXTRA_NAMES, new ArrayList<>(List.of(doc.getName())));
    // The result goes to the controls screen, matched to the picker's own launch intent, rather
    // than to the picker.
    shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);
    // The activity opened for the picked file gets the full path in its "filePath" extra.
    assertEquals(doc.getPath(), runner.settle().getIntent().getStringExtra("filePath"));
  }

  @Test
  public void uiChoiceRestartsIntoTheControlsScreenItNames() throws Exception {
    // The app starts with the new UI flag on, so the first switch change below turns it off.
    Application app = AppRunner.boot();
    ((DocReaderApplication) app).setNewUI(true);
    AppRunner runner = new AppRunner();
    Activity settings = runner.start(new Intent(app, SettingsActivity.class));
    PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
        ((AppCompatActivity) settings).getSupportFragmentManager().findFragmentById(R.id.settings_frag_view);
    SwitchPreferenceCompat newUi = fragment.findPreference(app.getString(R.string.setting_new_ui));

    // callChangeListener runs the preference's listener with the new value without a real tap;
    // here false leads to ControlsActivityOne with its bottom navigation.
    newUi.callChangeListener(false);
    Activity controls = runner.settle();
    assertEquals(ControlsActivityOne.class, controls.getClass());
    assertNotNull(controls.findViewById(R.id.bottom_nav_controls));

    ((DocReaderApplication) app).setNewUI(false);
    newUi.callChangeListener(true);
    assertEquals(ControlsActivityTwo.class, runner.settle().getClass());
  }

  @Test
  public void showProfileOpensTheProfileTabAndOtherActionsGoToMainActivity() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    // The "show_profile" action opens the Profile tab at once and marks its item selected in the
    // bottom bar.
    Activity screen = runner.start(new Intent(app, ControlsActivityTwo.class).setAction("show_profile"));
    assertTrue(shownTab(screen) instanceof ProfileFragment);
    assertEquals(R.id.nav_controls_profile, ((BottomNavigationView) screen.findViewById(R.id.bottom_nav_controls)).getSelectedItemId());

    AppRunner other = new AppRunner();
    // Other actions, here "show_tools", are forwarded: the runner records MainActivity among the
    // classes it started.
    other.start(new Intent(app, ControlsActivityOne.class).setAction("show_tools"));
    assertTrue(other.started.contains(MainActivity.class.getName()));
  }

  @Test
  public void ratingCardShowsFromTheThirdStartUntilTheUserHasRated() throws Exception {
    Application app = AppRunner.boot();
    // One launch and not rated: the card stays hidden.
    setRating(app, 1, false);
    Activity screen = new AppRunner().start(new Intent(app, ControlsActivityOne.class));
    assertEquals(View.GONE, screen.findViewById(R.id.cv_rating).getVisibility());

    // Four launches and not rated: a fresh screen shows the card.
    setRating(app, 4, false);
    screen = new AppRunner().start(new Intent(app, ControlsActivityOne.class));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_rating).getVisibility());

    // Same four launches but already rated: the card is hidden again.
    setRating(app, 4, true);
    screen = new AppRunner().start(new Intent(app, ControlsActivityOne.class));
    assertEquals(View.GONE, screen.findViewById(R.id.cv_rating).getVisibility());
  }

  @Test
  public void rateUsShowsTheRatingDialogAndAGoodRatingOpensTheStore() throws Exception {
    Application app = AppRunner.boot();
    // MainActivity is built outside AppRunner because only its menu and the dialog it shows are
    // needed.
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The "rate us" menu item shows the RateApp dialog, read back as the latest dialog Robolectric
    // saw.
    shadowOf(main).clickMenuItem(R.id.action_rate_us);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog instanceof RateApp);
    ((RatingBar) dialog.findViewById(R.id.h1_rate_bar)).setRating(5);
    dialog.findViewById(R.id.h1_rate_submit).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadowOf(app).getNextStartedActivity().getDataString().startsWith("market://details?id="));
  }

  @Test
  public void rateDialogOnlyOnlineAndUntilRatedAndALowRatingWritesToSupport() throws Exception {
    Application app = AppRunner.boot();
    Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    // The current network info is kept so it can be restored after the offline check.
    android.net.NetworkInfo online = cm.getActiveNetworkInfo();
    // With no active network, RateHelp.Show returns false and shows nothing.
    shadowOf(cm).setActiveNetworkInfo(null);
    assertFalse(com.cyrilix.RateHelp.Show(main));

    // Back online, Show returns true and the rating dialog is the latest dialog.
    shadowOf(cm).setActiveNetworkInfo(online);
    assertTrue(com.cyrilix.RateHelp.Show(main));
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((RatingBar) dialog.findViewById(R.id.h1_rate_bar)).setRating(2);
    dialog.findViewById(R.id.h1_rate_submit).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // The mail intent is ACTION_SENDTO addressed first to the app's feedback address string.
    Intent mail = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_SENDTO, mail.getAction());
    assertEquals(app.getString(R.string.email_feedback), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

    // After a rating the "Show_rate" default preference is true, and from then on Show returns
    // false even while online.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("Show_rate", false));
    assertFalse(com.cyrilix.RateHelp.Show(main));
  }

  @Test
  public void inviteSignsInThenSharesALinkNamingTheInviter() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity referral = runner.start(new Intent(app, StartReferralActivity.class));
    // Tapping invite while signed out brings up the sign-in activity, returned by the click.
    Activity signIn = runner.click("invite_button");
    signIn.findViewById(R.id.auth_stand_in_sign_in).performClick(); // not runner.click: the test reads the chooser that follows
    shadowOf(Looper.getMainLooper()).idle();
    // The sign-in's result code and intent are handed to the referral screen by hand, as the
    // answer to the sign-in launch, and the looper is idled so it can react.
    shadowOf(referral).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();

    Intent chooser = shadowOf(referral).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    Uri shortLink = Uri.parse(text.substring(text.indexOf("https://")));
    // The short link's "link" parameter is itself a URL, whose "invitedby" parameter must be the
    // signed-in user's uid.
    Uri invite = Uri.parse(shortLink.getQueryParameter("link"));
    assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), invite.getQueryParameter("invitedby"));

    // The referral check screen, started afterwards, is still running rather than finishing
    // straight away.
    Activity check = new AppRunner().start(new Intent(app, ReferralCheckActivity.class));
    assertFalse(check.isFinishing());

    // the users an inviter brought in read back from the database
    File db = new File(app.getFilesDir(), "firebase-database/default.json");
    db.getParentFile().mkdirs();
    // The JSON puts one user, u2, under users with referred_by u1, written where the database
    // reads its local data.
    Files.write(db.toPath(), "{\"users\":{\"u2\":{\"username\":\"Bo\",\"referred_by\":\"u1\"}}}".getBytes());
    // getAllUsersReferred is private, so it is reached through reflection and called for inviter
    // "u1"; the test passes when the call and the work it queues on the main looper throw nothing.
    Method referred = ReferralDatabase.class.getDeclaredMethod("getAllUsersReferred", String.class);
    referred.setAccessible(true);
    referred.invoke(new ReferralDatabase(), "u1");
    shadowOf(Looper.getMainLooper()).idle();
  }
}
