/*
 * Drives the app's ads engine, exit dialog, paywall, debug screens, consent prompt and help chat
 * through real activities, with AppRunner booting a fresh app and following each screen it starts.
 * Outcomes are read from Robolectric shadows: the latest dialog or toast, the started intents, and
 * log lines under the "AnalyticsHelp" tag. Time moves by idling the main looper for simulated
 * milliseconds, so delayed ad steps fire without real waiting. Premium state and the debug flag
 * are process-wide statics, so they are reset after every test.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.analytics_lite.analytics.analytic.DebugAnalayticsActivity;
import com.dalvonex.docreadermain.app.ControlsActivityOne;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.selrivio.ads_module.ads.DebugAdActivity;
import com.selrivio.ads_module.ads.control.AdHelpMain;
import com.selrivio.ads_module.ads.control.DebugReportDialog;
import com.selrivio.ads_module.ads.control.EditorExitDialogYesListener;
import com.selrivio.ads_module.ads.control.ExitDialogYesListener;
import com.selrivio.ads_module.debug.DebugActivity;
import com.selrivio.subs_module.AdaptyPaywallUsingRC;
import com.selrivio.subs_module.model.ProUserData;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J43 ads engine and exit dialog, J44 paywall, J45 debug screens, J46 consent and in-app messaging, J47 help chat. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AdsPaywallTest {

  @After
  public void free() {
    // Both values are statics that outlive the test; without this, a premium user or debug mode
    // set here would change what the next test's screens show.
    ProUserData.INSTANCE.makeUserPremium("test", false);
    com.ads.control.AdHelpMain.DEBUG = false;
  }

  /**
   * Advances the simulated clock by ms and runs each main-looper task that falls due on the way,
   * so a posted delay of up to ms fires at once in real time.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private static boolean logged(String text) {
    // A substring match over every line of the tag, so "premium_user" would also match a line
    // holding "load_reason=premium_user".
    return ShadowLog.getLogsForTag("AnalyticsHelp").stream().anyMatch(l -> l.msg.contains(text));
  }

  private static View withText(View v, String text) {
    // Depth-first search for the first TextView whose whole text equals text; unlike
    // AppRunner.visibleTexts it does not skip hidden views, and it returns null when nothing
    // matches.
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = withText(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  private static AlertDialog latestAlert() {
    // The cast fails if the newest dialog is not the platform AlertDialog, such as the androidx
    // one the exit flow shows.
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static androidx.appcompat.app.AlertDialog exitDialog() {
    // AdHelpMain keeps the exit dialog it is showing; it reads null once the dialog is dismissed.
    return (androidx.appcompat.app.AlertDialog) AdHelpMain.INSTANCE.getExitDialog();
  }

  @Test
  public void dashboardBackAsksToExitNoStaysAndYesLeaves() throws Exception {
    Application app = AppRunner.boot();
    Activity dashboard = new AppRunner().start(new Intent(app, FormatDashboardActivity.class));
    // Back on the dashboard shows the exit dialog instead of finishing, and idle(100) lets the
    // dialog's posted show run.
    dashboard.onBackPressed();
    idle(100);
    assertTrue(exitDialog().isShowing());
    // No dismisses the dialog, clears the one AdHelpMain holds, and leaves the dashboard running.
    exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertEquals(null, AdHelpMain.INSTANCE.getExitDialog());
    assertFalse(dashboard.isFinishing());
    // an exit step that fails with no message is logged, not a crash
    new ExitDialogYesListener((FragmentActivity) dashboard, () -> { throw new IllegalStateException(); }).onClick(new View(app));
    // The editor's Yes listener gets the same throwing step; the test passes only if neither call
    // lets the exception out.
    new EditorExitDialogYesListener((FragmentActivity) dashboard, () -> { throw new IllegalStateException(); }).onClick(new View(app));

    dashboard.onBackPressed();
    idle(100);
    // The second time, Yes runs the exit step and the dashboard finishes.
    exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(dashboard.isFinishing());
  }

  @Test
  public void withNoFillThePendingStepRunsOnceAndPremiumUsersAskForNoAd() throws Exception {
    Application app = AppRunner.boot();
    Activity screen = new AppRunner().start(new Intent(app, ControlsActivityOne.class));
    AdHelpMain.INSTANCE.init(screen, "test", false);
    AtomicInteger runs = new AtomicInteger();
    // Nothing has loaded yet, so the step waits for an ad; after the idle the counter reads 1, so
    // the step ran once and was not run again by a later timeout.
    AdHelpMain.INSTANCE.showInterstitial("test", () -> runs.incrementAndGet());
    idle(61_000);
    assertEquals(1, runs.get());
    // the network is asked and answers no fill
    AdHelpMain.INSTANCE.loadInter(0, "free_user");
    idle(61_000);
    // The load request is logged with the reason passed to loadInter.
    assertTrue(logged("load_reason=free_user"));

    ProUserData.INSTANCE.makeUserPremium("test", true);
    AdHelpMain.INSTANCE.loadInter(0, "premium_user");
    AdHelpMain.INSTANCE.showInterstitial("test", () -> runs.incrementAndGet());
    // For a premium user the step runs at once, before any idle, taking the count from 1 to 2.
    assertEquals(2, runs.get());
    idle(20_000);
    // Idling afterwards adds no second run, and no load was logged with the premium_user reason.
    assertEquals(2, runs.get());
    assertFalse(logged("premium_user"));
  }

  @Test
  public void crownOpensThePaywallWithItsPlansAndAnUnpaidPurchaseLeavesTheUserFree() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    FragmentActivity dashboard = (FragmentActivity) runner.start(new Intent(app, FormatDashboardActivity.class));
    shadowOf(dashboard).clickMenuItem(com.dalvonex.docreadermain.R.id.upgradeProPlan);
    runner.settle();
    // The crown menu item adds the paywall fragment under this tag; the plan texts come from its
    // binding.
    AdaptyPaywallUsingRC paywall = (AdaptyPaywallUsingRC) dashboard.getSupportFragmentManager().findFragmentByTag("AdaptyPaywallUsingRC");
    assertEquals("Premium monthly", paywall.getBinding().planOne.tvPlanName.getText().toString());
    assertEquals("$29.99", paywall.getBinding().planTwo.tvPlanPrice.getText().toString());

    paywall.getBinding().tvTerms.performClick();
    // Terms starts a view intent on the application, carrying the terms page address.
    assertEquals("https://privacy.example/terms.html", shadowOf(app).getNextStartedActivity().getDataString());
    paywall.getBinding().tvRestore.performClick();
    idle(500);
    // Restore with nothing bought ends in this toast after the idle.
    assertEquals("No purchased plan found", ShadowToast.getTextOfLatestToast());

    paywall.getBinding().planTwo.getRoot().performClick();
    paywall.getBinding().btnContinue.performClick();
    idle(500);
    // Continue on plan two without a paid purchase closes the paywall and leaves isPremium false.
    assertFalse(paywall.isAdded());
    assertFalse(ProUserData.isPremium);

    shadowOf(dashboard).clickMenuItem(com.dalvonex.docreadermain.R.id.upgradeProPlan);
    runner.settle();
    paywall = (AdaptyPaywallUsingRC) dashboard.getSupportFragmentManager().findFragmentByTag("AdaptyPaywallUsingRC");
    // A second paywall, opened the same way, closes from its close button.
    paywall.getBinding().ivClose.performClick();
    idle(500);
    assertFalse(paywall.isAdded());
  }

  @Test
  public void debugScreenShowsTheAppStateAndTheAdsBenchReportsEachLoad() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity debug = runner.start(new Intent(app, DebugActivity.class));
    List<String> texts = AppRunner.visibleTexts(debug);
    // The debug screen lists the version name read from the package manager.
    assertTrue(texts.contains("Version Name = " + app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName));
    assertTrue(texts.contains("True"));

    // The debug_ads entry opens the ads bench, and init in debug mode lets its buttons load ads.
    Activity bench = runner.click("debug_ads");
    assertEquals(DebugAdActivity.class, bench.getClass());
    AdHelpMain.INSTANCE.init(bench, "test", true);
    idle(61_000);
    bench.findViewById(com.selrivio.ads_module.R.id.load_inter).performClick();
    idle(500);
    withText(bench.getWindow().getDecorView(), "Show Report").performClick();
    Dialog report = ShadowDialog.getLatestDialog();
    assertTrue(report instanceof DebugReportDialog);
    // The only load fails, so the report dialog from "Show Report" names LOAD_FAILED as its
    // reason.
    assertNotNull(withText(report.getWindow().getDecorView(), "Reason: LOAD_FAILED"));

    bench.findViewById(com.selrivio.ads_module.R.id.show_exit_dialog).performClick();
    idle(100);
    // The bench's exit dialog finishes the bench on Yes, as the dashboard's does.
    exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    assertTrue(bench.isFinishing());
    assertEquals(DebugAnalayticsActivity.class, runner.click("debug_analytics").getClass());

    // the Java line's home shows its debug entry in debug mode
    com.ads.control.AdHelpMain.DEBUG = true;
    // A separate AppRunner, so MainActivity's screens are followed on their own list, apart from
    // the debug screens above.
    AppRunner main = new AppRunner();
    main.start(new Intent(app, MainActivity.class));
    assertEquals(com.debug.DebugActivity.class, main.click("is_debug").getClass());
  }

  @Test
  public void aRequiredConsentIsAskedThenTheSplashGoesOnAndControlsListenForInAppMessages() throws Exception {
    Application app = AppRunner.boot();
    // The device id is set before the first launch, so the consent request sees it.
    Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f00d");
    new AppRunner().start(AppRunner.launcherIntent());
    // this device is now a test device, placed in the EEA by the consent request
    AppRunner second = new AppRunner();
    second.start(AppRunner.launcherIntent());
    // The second launch stops at its first screen while the consent alert waits for an answer.
    assertEquals(1, second.started.size());
    latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    second.settle();
    // Accepting the alert lets the splash go on to a second screen.
    assertEquals(2, second.started.size());

    Field listeners = FirebaseInAppMessaging.class.getDeclaredField("clickListeners");
    listeners.setAccessible(true);
    // The listener list is private, so it is read by reflection before and after the controls
    // screen starts; it must grow by exactly one.
    int before = ((List<?>) listeners.get(FirebaseInAppMessaging.getInstance())).size();
    new AppRunner().start(new Intent(app, ControlsActivityOne.class));
    assertEquals(before + 1, ((List<?>) listeners.get(FirebaseInAppMessaging.getInstance())).size());
  }

  @Test
  public void dashboardSupportOpensTheHelpChatWithVersionAndPremiumState() throws Exception {
    Application app = AppRunner.boot();
    AppRunner runner = new AppRunner();
    Activity dashboard = runner.start(new Intent(app, FormatDashboardActivity.class));
    shadowOf(dashboard).clickMenuItem(com.dalvonex.docreadermain.R.id.support);
    // A real sleep, unlike idle, gives work on other threads time before settle runs the looper.
    Thread.sleep(500);
    runner.settle();
    assertTrue(logged("event_app_support_opened"));
    // The support event is logged with the user's premium state, false after the reset.
    assertTrue(logged("premium=false"));
  }
}
