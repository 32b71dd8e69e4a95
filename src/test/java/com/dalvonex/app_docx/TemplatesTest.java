/*
 * Starts TemplatesActivity under Robolectric with an ext extra, and uses list, which polls through
 * until, to wait for a single named template row. One test clicks that row, then checks two
 * things: the file copied under filesDir/templates, and that the stored docx record's fileUri is
 * that file's path. The other test renames a Firestore document after a first load. It expects the
 * old name until the saved last_update_time is pushed a day back, and then the new name.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermainV2.activity.TemplatesActivity;
import com.dalvonex.docreadermainV2.firebase.TemplateDatabase;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** J25: the templates screen, its day-interval refresh and local cache, opening a template. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TemplatesTest {

  /**
   * Idles the main looper and sleeps 25 ms up to 400 times, about ten seconds in all, so work off
   * the main thread can finish and post back; the assert re-checks the condition once at the end.
   */
  private static void until(BooleanSupplier ok) throws Exception {
    for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(25);
    }
    assertTrue("timed out", ok.getAsBoolean());
  }

  private static ListView list(Activity a, String first) throws Exception {
    ListView list = a.findViewById(R.id.lvTemplates);
    // Needs exactly one row equal to first, so an extra or stale row keeps it waiting until it
    // times out.
    until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1 && first.equals(list.getAdapter().getItem(0)));
    return list;
  }

  @Test
  public void aTemplateFromTheServerDownloadsRecordsItsPathAndOpens() throws Exception {
    Application app = AppRunner.boot();
    Activity screen = new AppRunner().start(new Intent(app, TemplatesActivity.class).putExtra("ext", "docx"));
    ListView templates = list(screen, "Letter");
    templates.performItemClick(null, 0, 0);
    until(() -> shadowOf(screen).peekNextStartedActivity() != null);
    File copy = new File(app.getFilesDir(), "templates/Letter.docx");
    assertTrue(copy.isFile());
    // get() blocks the test until the query on the other thread returns.
    assertEquals(copy.getPath(), Executors.newSingleThreadExecutor().submit(() ->
        TemplateDatabase.getInstance(app).templateDao().getTemplatesByExtension("docx").get(0).fileUri).get());
  }

  @Test
  public void theServerIsAskedAgainOnlyAfterADay() throws Exception {
    Application app = AppRunner.boot();
    Intent xlsx = new Intent(app, TemplatesActivity.class).putExtra("ext", "xlsx");
    list(new AppRunner().start(xlsx), "Budget");
    // Renaming right after the first load means a second list still showing Budget can only come
    // from the cache.
    FirebaseFirestore.getInstance().collection("templates").document("budget").update("name", "Budget 2024");
    list(new AppRunner().start(xlsx), "Budget"); // from the local copy

    SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.app_name), 0);
    // Subtracts 86,400,000 ms (24 h) from the stored time, so the next start sees that a day has
    // passed and fetches from the server again.
    prefs.edit().putLong("last_update_time", prefs.getLong("last_update_time", 0) - 24 * 60 * 60 * 1000).apply();
    list(new AppRunner().start(xlsx), "Budget 2024");
  }
}
