/*
 * Walks the first launch from the splash, through the language picker, to the dashboard, and
 * checks that a second launch goes straight to the dashboard.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.dalvonex.docreadermain.SplashActivity;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatHomeFrag;
import com.selrivio.ads_module.language.SelectLanguageActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** J1: the application, the splash, the first-run language picker and the first screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class StartTest {

  @Test
  public void firstRunPicksLanguageThenTheDashboardAndNextStartSkipsThePicker() throws Exception {
    // Booting must produce the app's DocxViewerApplication.
    assertTrue(AppRunner.boot() instanceof DocxViewerApplication);

    AppRunner first = new AppRunner();
    Activity screen = first.start(AppRunner.launcherIntent());
    // The launcher intent opens SplashActivity first, which on a first run hands over to
    // SelectLanguageActivity.
    assertEquals(SplashActivity.class.getName(), first.started.get(0));
    assertEquals(SelectLanguageActivity.class, screen.getClass());

    // Tapping imvFullScreen on the picker leads to FormatDashboardActivity, whose nav host shows
    // FormatHomeFrag first.
    screen = first.click("imvFullScreen");
    assertEquals(FormatDashboardActivity.class, screen.getClass());
    assertTrue(((FormatDashboardActivity) screen).getSupportFragmentManager().findFragmentById(
        com.dalvonex.docreadermain.R.id.navHostFragment).getChildFragmentManager().getFragments().get(0) instanceof FormatHomeFrag);

    AppRunner second = new AppRunner();
    screen = second.start(AppRunner.launcherIntent());
    assertEquals(FormatDashboardActivity.class, screen.getClass());
    // The finished picker is remembered, so the second launch never starts SelectLanguageActivity.
    assertFalse(second.started.contains(SelectLanguageActivity.class.getName()));
  }
}
