/*
 * Tests the app's not-responding dialog and the e-mail report it sends. A logged test event lets
 * the ANR watchdog see a hung main thread; the app's listener then shows a dialog whose Yes starts
 * an e-mail chooser from the application. The message attaches the last opened document as a
 * content Uri, or nothing when no file was opened in this process. lastFileAccessed is a static
 * shared with earlier tests, so it is cleared before each one.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.analytics.AnalyticsHelp;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** J16: the "app stopped responding" dialog and its e-mail report. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AnrReportTest {

  @Before
  public void newProcess() {
    DocReaderApplication.lastFileAccessed = null; // a static: a new process starts without it
  }

  @Test
  public void hangShowsTheDialogAndYesMailsTheReportWithTheLastOpenedFile() throws Exception {
    Application app = AppRunner.boot();
    File file = ServiceTest.download("minutes.txt", "what was said");
    AppRunner runner = new AppRunner();
    runner.start(new Intent(app, MainActivity.class).setAction("open_file").setData(Uri.fromFile(file)));
    // Opening a file through the open_file action records its path here; it is read before the
    // hang so the later check sees what the open stored.
    String opened = DocReaderApplication.lastFileAccessed;

    AlertDialog dialog = hangUntilTheDialogShows();
    // The dialog's message text is the report_to_developer string.
    assertEquals(app.getString(R.string.report_to_developer), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // Runs the click's work, which starts the chooser.
    shadowOf(Looper.getMainLooper()).idle();

    Intent mail = mailIntent(app);
    Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
    assertEquals("content", attached.getScheme()); // a file: Uri given to another app throws on Android 7+
    try (InputStream in = app.getContentResolver().openInputStream(attached)) {
      // Reading through the content resolver proves the attachment serves the opened file's own
      // bytes.
      assertEquals("what was said", new String(in.readAllBytes(), StandardCharsets.UTF_8));
    }
    assertTrue(opened.endsWith("minutes.txt"));
  }

  @Test
  public void withNoFileOpenedYetTheReportStillGoesWithoutAttachment() throws Exception {
    Application app = AppRunner.boot();
    // The settings screen opens no document, so lastFileAccessed stays null.
    new AppRunner().start(new Intent(app, SettingsActivity.class));

    hangUntilTheDialogShows().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();

    // The report still goes out, with no EXTRA_STREAM on the message.
    assertNull(mailIntent(app).getParcelableExtra(Intent.EXTRA_STREAM));
  }

  /** The chooser the report starts: a new task (it starts from the application), to the feedback address. */
  private static Intent mailIntent(Application app) {
    // The report starts from the application, not an activity, so its intent is taken from the
    // application's shadow.
    Intent chooser = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    // The message goes to exactly one recipient, the email_feedback string.
    assertArrayEquals(new String[] {app.getString(R.string.email_feedback)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    return mail;
  }

  /**
   * Holds the main thread as a hung app does (time passes, nothing on it runs) until the ANR
   * watchdog reports, then lets it run so the app's listener shows its dialog.
   */
  private static AlertDialog hangUntilTheDialogShows() throws InterruptedException {
    AnalyticsHelp analytics = AnalyticsHelp.getInstance();
    // Logs the event the watchdog test path reacts to, starting the simulated hang.
    analytics.logEvent("test_main_thread_hangs", null);
    // At most 200 rounds of a 100 ms real sleep and 200 ms of simulated clock, about 20 s real and
    // 40 s simulated; the loop stops early once the first recent log starts with "anr".
    for (int i = 0; i < 200; i++) {
      List<String> logs = analytics.getRecentLogs();
      if (logs.get(0).startsWith("anr")) break;
      Thread.sleep(100);
      ShadowSystemClock.advanceBy(Duration.ofMillis(200));
    }
    // Until now nothing has run on the main thread; this idle runs the listener that shows the
    // dialog.
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }
}
