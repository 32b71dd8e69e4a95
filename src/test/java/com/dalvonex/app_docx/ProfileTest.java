/*
 * Drives the profile screen, opened as ControlsActivityOne with the "show_profile" action, through
 * sign-in, A1 Pass subscription checks, the premium and restore rows, its outbound links and
 * logout. Each test boots the app with AppRunner.boot and moves between screens with an AppRunner.
 * Where one screen starts another for a result, the test hands that result back itself. A1 Pass
 * replies arrive off the main thread, so waitFor drains the main looper until a log line, a
 * recorded server request or the static ProUserData.isPremium flag shows the outcome.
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
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.a1pass.server.A1PassServer;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ControlsActivityOne;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.LocalIdToken;
import com.selrivio.subs_module.model.ProUserData;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** J18 the profile (sign-in, A1 Pass, links, logout) and the rating sheet it opens (J19). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ProfileTest {

  /**
   * Calls makeUserA1PassPremium with false after each test, because the tests assert on
   * ProUserData.isPremium, which is static and so may outlive a single test.
   */
  @After
  public void notPremium() {
    ProUserData.INSTANCE.makeUserA1PassPremium("test", false);
  }

  /** Runs the main looper until done holds: the A1 Pass answers come from another thread. */
  private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
    // The deadline is ten seconds of wall-clock time from the call, checked before each pass.
    long end = System.currentTimeMillis() + 10_000;
    while (!done.getAsBoolean()) {
      // The message names what was awaited, e.g. "timed out waiting for premium", so a stuck test
      // says which step never happened.
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
      // Runs the tasks posted to the main looper so far; without it, results the worker thread
      // posts back to the main thread would stay queued.
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /**
   * True once the "ProfileA1Pass" tag has logged exactly "A1 Pass status: false" (or "...: true").
   * The match is on the whole string, so other messages under that tag never count.
   */
  private static boolean statusLogged(boolean active) {
    return ShadowLog.getLogsForTag("ProfileA1Pass").stream().anyMatch(l -> l.msg.equals("A1 Pass status: " + active));
  }

  /**
   * Signs in without any UI, using a Google credential built from LocalIdToken.encode(email,
   * "Reader"), and returns the resulting current user.
   */
  private static FirebaseUser signIn(String email) {
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(LocalIdToken.encode(email, "Reader"), null));
    return FirebaseAuth.getInstance().getCurrentUser();
  }

  /**
   * The intent each profile test starts, and also the action the logout flow is expected to land
   * on.
   */
  private static Intent profileIntent(Application app) {
    return new Intent(app, ControlsActivityOne.class).setAction("show_profile");
  }

  @Test
  public void signInFromTheProfileShowsTheUserAndSyncsTheLoginWithA1Pass() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(profileIntent(app));
    TextView name = screen.findViewById(R.id.textView3);
    // Before sign-in, the name field shows the guest_user string.
    assertEquals(app.getString(R.string.guest_user), name.getText().toString());

    Activity signIn = runner.click("login_btn");
    runner.click("auth_stand_in_sign_in");
    // Robolectric does not pass results between activities by itself, so the sign-in activity's
    // result code and intent are delivered to the profile screen as the answer to its request.
    shadowOf(screen).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    // the status and the login are two requests that run side by side
    waitFor("the A1 Pass status and login", () -> statusLogged(false)
        && A1PassServer.received().stream().anyMatch(r -> r.startsWith("PUT user/login ")));

    FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
    assertEquals(user.getDisplayName(), name.getText().toString());
    assertEquals(View.GONE, screen.findViewById(R.id.login_btn).getVisibility());
    // findFirst cannot come back empty here, because waitFor already saw a request with this
    // prefix. Its body must carry the Firebase uid as "identifier".
    String login = A1PassServer.received().stream().filter(r -> r.startsWith("PUT user/login ")).findFirst().get();
    assertTrue(login, login.contains("\"identifier\":\"" + user.getUid() + "\""));
    // The status answered false, so the freshly signed-in user is not premium.
    assertFalse(ProUserData.isPremium);
  }

  @Test
  public void a1PassMakesTheUserPremiumOnlyWhileTheSubscriptionIsActive() throws Exception {
    Application app = AppRunner.boot();
    String email = signIn("reader@example.com").getEmail();
    Activity screen = new AppRunner().start(profileIntent(app));
    // The test finds the profile fragment in controls_fragment_container and calls its A1 Pass
    // check directly rather than through the UI.
    ProfileFragment profile = (ProfileFragment)
        ((AppCompatActivity) screen).getSupportFragmentManager().findFragmentById(R.id.controls_fragment_container);

    profile.getSubscriptionStatusFromA1Pass();
    waitFor("an inactive status", () -> statusLogged(false));
    assertFalse(ProUserData.isPremium);

    // A server change only shows on the next getSubscriptionStatusFromA1Pass call, so each flip is
    // followed by one: true makes the user premium, and false ends it.
    A1PassServer.setSubscriptionActive(email, true);
    profile.getSubscriptionStatusFromA1Pass();
    waitFor("premium", () -> ProUserData.isPremium);

    A1PassServer.setSubscriptionActive(email, false);
    profile.getSubscriptionStatusFromA1Pass();
    waitFor("premium to end", () -> !ProUserData.isPremium);
  }

  @Test
  public void premiumAndRestoreShowOnceTheSplashHasStartedBillingAndRestoreFindsNothing() throws Exception {
    Application app = AppRunner.boot();
    // A separate runner launches the app from the launcher first, so the splash screen starts
    // billing before the profile is opened.
    new AppRunner().start(AppRunner.launcherIntent()); // the splash starts billing
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(profileIntent(app));
    assertEquals(View.VISIBLE, screen.findViewById(R.id.premium_tv).getVisibility());
    runner.click("premium_tv");
    // Tapping premium adds the paywall fragment tagged "AdaptyPaywallUsingRC"; opening it does not
    // make the user premium.
    assertNotNull(((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("AdaptyPaywallUsingRC"));
    assertFalse(ProUserData.isPremium);

    assertEquals(View.VISIBLE, screen.findViewById(R.id.tvRestoreA1Pass).getVisibility());
    runner.click("tvRestoreA1Pass");
    // Restore queries in-app purchases. The "inapp purchases: 0" line under BillingClientHelper
    // shows none were found, so premium stays off.
    waitFor("the purchases queried", () -> ShadowLog.getLogsForTag("BillingClientHelper").stream().anyMatch(l -> l.msg.equals("inapp purchases: 0")));
    assertFalse(ProUserData.isPremium);
  }

  @Test
  public void profileLinksOpenTelegramMailSettingsAndTheRatingSheet() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(profileIntent(app));
    // premium is offered once billing is up: the splash starts it, this screen does not
    assertEquals(View.GONE, screen.findViewById(R.id.premium_tv).getVisibility());

    screen.findViewById(R.id.telegram_tv).performClick();
    assertEquals(app.getString(R.string.telegram_link), shadowOf(screen).getNextStartedActivity().getDataString());
    screen.findViewById(R.id.email_tv).performClick();
    // The mail intent is read from the application's shadow, not the activity's, and must use
    // ACTION_SENDTO.
    assertEquals(Intent.ACTION_SENDTO, shadowOf(app).getNextStartedActivity().getAction());

    screen.findViewById(R.id.rate_app_tv).performClick();
    // The fragment manager commits on the main looper, so the looper is drained before looking for
    // the "RATEAPP" sheet.
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(((AppCompatActivity) screen).getSupportFragmentManager().findFragmentByTag("RATEAPP"));

    // runner.click returns the screen the tap leads to, here SettingsActivity.
    assertEquals(SettingsActivity.class, runner.click("settings_tv").getClass());
  }

  @Test
  public void logoutAfterConfirmingSignsOutAndReturnsToTheControlsProfile() throws Exception {
    // Switches the app to the old UI, so that logout returns to ControlsActivityOne rather than
    // ControlsActivityTwo.
    Application app = AppRunner.boot();
    ((DocReaderApplication) app).setNewUI(false);
    signIn("reader@example.com");
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(profileIntent(app));
    // The logout row is visible because a user was signed in before the screen opened.
    assertEquals(View.VISIBLE, screen.findViewById(R.id.logout_tv).getVisibility());

    screen.findViewById(R.id.logout_tv).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Confirming the dialog signs out and restarts onto the profile; settle returns the screen the
    // app ends on, which is checked instead of the old one.
    Activity after = runner.settle();

    assertNull(FirebaseAuth.getInstance().getCurrentUser());
    assertEquals(ControlsActivityOne.class, after.getClass());
    assertEquals("show_profile", after.getIntent().getAction());
    assertEquals(app.getString(R.string.guest_user), ((TextView) after.findViewById(R.id.textView3)).getText().toString());
  }
}
