/*
 * Robolectric tests for the format dashboard: its bottom tabs, drawer, storage tiles, quick tools,
 * search with favourite, rename and delete, and the label screens. Before each test, setUp boots
 * the app, grants storage permissions and writes four small files into Download, which every count
 * and title check relies on. Work done off the main thread is waited for with until, which idles
 * the main looper and retries a condition. Dialogs are answered through answer and yes, and popups
 * are found through popup, so the tests act on the shown windows the way a user would.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsFragment;
import com.dalvonex.docreadermainV2.activity.DocumentActivity;
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity;
import com.dalvonex.docreadermainV2.activity.LabelFileListActivity;
import com.dalvonex.docreadermainV2.activity.ProfileActivity;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;
import com.dalvonex.docreadermainV2.adapter.FileGridAdapter;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatFilesFrag;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatHomeFrag;
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag;
import com.dalvonex.docreadermainV2.fragment.bottombar.LabelActivity;
import com.example.artifactsdk.activity.DocViewActivity;
import com.example.commonutils.fileUtils.FileObject;
import com.google.android.material.navigation.NavigationView;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** J21-J24, J26: the V2 dashboard, its tabs, quick tools, labels and document list. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class DashboardTest {
  /**
   * The booted application, reused by every test for starting screens and opening the database.
   */
  private Application app;
  /**
   * The Download folder holding minutes.docx, letter.docx, report.pdf and notes.txt, each
   * containing its own name as bytes.
   */
  private File dir;

  @Before
  public void setUp() throws Exception {
    app = AppRunner.boot();
    // Both storage permissions are granted up front so the screens can list files without asking.
    shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    dir = new File(Environment.getExternalStorageDirectory(), "Download");
    dir.mkdirs();
    for (String name : new String[] {"minutes.docx", "letter.docx", "report.pdf", "notes.txt"}) {
      Files.write(new File(dir, name).toPath(), name.getBytes());
    }
  }

  @Test
  public void j21_tabsToolbarDrawerLaunchActionsAndExit() throws Exception {
    AppRunner runner = new AppRunner();
    FormatDashboardActivity d = dash(runner);
    runner.click("llFilesButton");
    assertTrue(tab(d) instanceof FormatFilesFrag);
    runner.click("llToolsButton");
    assertTrue(tab(d) instanceof ToolsFragment);
    runner.click("llSearchButton");
    assertNotNull(((FormatSearchFrag) tab(d)).fileDatabase); // injected through the dashboard's component
    // The search tab's fileDatabase field being set proves the dashboard's injection ran, not just
    // that the tab showed.
    d.onBackPressed(); // off Home, Back goes Home
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(tab(d) instanceof FormatHomeFrag);

    // The plus button shows a bottom sheet, found by its "BottomSheetFragment" tag.
    runner.click("fabPlusButton");
    assertNotNull(d.getSupportFragmentManager().findFragmentByTag("BottomSheetFragment"));

    ((NavigationView) d.findViewById(R.id.controlNavView)).getMenu().performIdentifierAction(R.id.privacy, 0);
    Intent privacy = shadowOf(d).getNextStartedActivity();
    assertEquals(d.getString(R.string.privacy_policy_url), privacy.getDataString());

    // The profile image is a menu item; it opens ProfileActivity, which hosts ProfileFragment in
    // its container.
    shadowOf(d).clickMenuItem(R.id.profileImageCv);
    Activity profile = runner.settle();
    assertEquals(ProfileActivity.class, profile.getClass());
    assertTrue(((FragmentActivity) profile).getSupportFragmentManager().findFragmentById(R.id.profileContainer) instanceof ProfileFragment);
    profile.finish();

    d.onBackPressed(); // on Home: the exit dialog, whose Yes leaves
    yes(ShadowDialog.getLatestDialog());
    assertTrue(d.isFinishing());

    // The two arrays are paired by index: each launch action must forward to the screen in the
    // same slot.
    Class<?>[] screens = {ToolsActivity.class, SettingsActivity.class, FoldersActivity.class, DocumentActivity.class};
    String[] actions = {"show_tools", "show_settings", "show_folders", "show_recents"};
    for (int i = 0; i < actions.length; i++) {
      AppRunner r = new AppRunner();
      r.start(new Intent(app, FormatDashboardActivity.class).setAction(actions[i]));
      // The forwarded screen is the second class name that runner recorded.
      assertEquals(screens[i].getName(), r.started.get(1));
    }
  }

  @Test
  public void j22_filesTabStorageTilesIconsAndTypeCounts() throws Exception {
    AppRunner runner = new AppRunner();
    FormatDashboardActivity d = dash(runner);
    runner.click("llFilesButton");
    FormatFilesFrag files = (FormatFilesFrag) tab(d);
    // 2.5 of 4 GB is 62.5 percent, which the bar's whole-number progress holds as 62.
    assertEquals(62, files.pbInternalStorage.getProgress()); // 2.5 of 4 GB used
    android.widget.GridView grid = files.getView().findViewById(R.id.custom_grid);
    // The storage grid has five tiles.
    assertEquals(5, grid.getAdapter().getCount());
    grid.layout(grid.getLeft(), grid.getTop(), grid.getRight(), grid.getBottom() + 1); // one more layout pass
    shadowOf(Looper.getMainLooper()).idle();
    // After the extra layout pass exactly one fragment tagged "RATEAPP" exists, so layout does not
    // add it twice.
    assertEquals(1, files.getParentFragmentManager().getFragments().stream().filter(f -> "RATEAPP".equals(f.getTag())).count());

    files.llGoogleDrive.performClick();
    // With no Drive app installed, tapping the Drive tile only shows the "not installed" toast.
    until(() -> d.getString(R.string.gdrive_not_installed).equals(ShadowToast.getTextOfLatestToast()));
    PackageInfo drive = new PackageInfo();
    drive.packageName = "com.google.android.apps.docs";
    // Registering a package with Drive's name makes the same tap launch an intent aimed at that
    // package, read back by forResult.
    shadowOf(d.getPackageManager()).installPackage(drive);
    files.llGoogleDrive.performClick();
    Intent fromDrive = forResult(d);
    assertEquals("com.google.android.apps.docs", fromDrive.getPackage());
    shadowOf(d).receiveResult(fromDrive, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.google.android.apps.docs.storage/1")));
    Thread.sleep(300); // the file can't be fetched
    shadowOf(Looper.getMainLooper()).idle();
    files.llInternalStorage.performClick();
    Intent pick = forResult(d);
    assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
    // A cancelled pick must not log "choose_file_failed" under the AnalyticsHelp tag.
    shadowOf(d).receiveResult(pick, Activity.RESULT_CANCELED, null); // cancelled: no failure
    assertTrue(ShadowLog.getLogsForTag("AnalyticsHelp").stream().noneMatch(l -> l.msg.contains("choose_file_failed")));
    Uri scan = Uri.parse("content://attachments/scan"); // a PDF whose name has no extension
    // The provider reports application/pdf for any URI, while the stream supplier gives the bytes
    // "%PDF"; the URI itself carries no extension.
    Robolectric.setupContentProvider(Attachments.class, "attachments");
    shadowOf(app.getContentResolver()).registerInputStreamSupplier(scan, () -> new ByteArrayInputStream("%PDF".getBytes()));
    // Clearing lastFileAccessed makes the wait below see only this pick: String.valueOf(null) is
    // "null", which never ends in ".pdf".
    DocReaderApplication.lastFileAccessed = null;
    shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(scan));
    // The picked content is saved under a name ending in ".pdf", taken from its type since the URI
    // has none.
    until(() -> String.valueOf(DocReaderApplication.lastFileAccessed).endsWith(".pdf"));
    shadowOf(d).getNextStartedActivity(); // its viewer

    files.llFolders.performClick();
    // The Folders tile opens ActivityFileList and Labels opens LabelActivity; each is finished so
    // the dashboard is on top again.
    assertEquals(ActivityFileList.class, runner.settle().getClass());
    runner.top().finish();
    files.llLabels.performClick();
    assertEquals(LabelActivity.class, runner.settle().getClass());
    runner.top().finish();

    ViewGroup types = files.getView().findViewById(R.id.llFileTypes);
    // The second file-type row is Word; its count reaches "2" from letter.docx and minutes.docx
    // once the scan ends.
    until(() -> ((TextView) types.getChildAt(1).findViewById(R.id.txtFileTypeCount)).getText().toString().equals("2"));
    types.getChildAt(1).performClick(); // Word
    DocumentActivity words = (DocumentActivity) runner.settle();
    RecyclerView rows = words.findViewById(R.id.rvDocuments);
    // The Word list must hold exactly those two titles, in any order.
    until(() -> titles(rows).size() == 2 && titles(rows).containsAll(Arrays.asList("letter.docx", "minutes.docx")));
  }

  @Test
  public void j23_searchFavouriteRenameAndDelete() throws Exception {
    AppRunner runner = new AppRunner();
    FormatDashboardActivity d = dash(runner);
    runner.click("llSearchButton");
    RecyclerView rows = d.findViewById(R.id.rvSearchFiles);
    EditText query = d.findViewById(R.id.eTextSearch);
    // An empty query lists all four files.
    until(() -> titles(rows).size() == 4);
    // "MIN" matches minutes.docx, so the filter ignores case.
    query.setText("MIN");
    only(rows, "minutes.docx");
    // A query of only spaces shows all four files again, as if empty.
    query.setText("  ");
    until(() -> titles(rows).size() == 4);
    query.setText("notes");
    only(rows, "notes.txt");
    // Tapping the row opens the file and records its full path in lastFileAccessed.
    rows.getChildAt(0).performClick();
    assertEquals(new File(dir, "notes.txt").getPath(), DocReaderApplication.lastFileAccessed);
    runner.settle(); // the file opens over the dashboard; back from it, the search still holds
    runner.back();
    only(rows, "notes.txt");

    query.setText("minutes");
    only(rows, "minutes.docx");
    String path = new File(dir, "minutes.docx").getPath();
    // The star toggles: the first tap adds the path to the Favorites tag, the second removes it.
    rows.getChildAt(0).findViewById(R.id.imvFavourite).performClick();
    until(() -> favourites().contains(path));
    rows.getChildAt(0).findViewById(R.id.imvFavourite).performClick();
    until(() -> !favourites().contains(path));

    rows.getChildAt(0).findViewById(R.id.imvThreeDot).performClick();
    popup().findViewById(R.id.txtRenameFile).performClick();
    // The rename dialog is given only the base name, and the file on disk becomes agenda.docx,
    // keeping its extension.
    answer("agenda");
    assertTrue(new File(dir, "agenda.docx").exists());
    // With the query "a", the list shows agenda.docx and no longer minutes.docx, so the rename
    // reached the search results.
    query.setText("a");
    until(() -> titles(rows).contains("agenda.docx") && !titles(rows).contains("minutes.docx"));

    query.setText("agenda");
    only(rows, "agenda.docx");
    rows.getChildAt(0).findViewById(R.id.imvThreeDot).performClick();
    popup().findViewById(R.id.txtDeleteFile).performClick();
    yes(ShadowDialog.getLatestDialog());
    // Confirming delete removes the file from disk and the only matching row from the list.
    until(() -> !new File(dir, "agenda.docx").exists() && titles(rows).isEmpty());
  }

  @Test
  public void j24_eachQuickToolTileOpensItsScreen() throws Exception {
    AppRunner runner = new AppRunner();
    FormatDashboardActivity d = dash(runner);
    // The first tile creates a new .docx file on disk and opens it in DocViewActivity by its
    // "filePath" extra.
    d.findViewById(R.id.llTool1).performClick(); // Docx editor: a new document in the editor
    Intent editor = shadowOf(d).getNextStartedActivity();
    assertEquals(DocViewActivity.class.getName(), editor.getComponent().getClassName());
    assertTrue(editor.getStringExtra("filePath").endsWith(".docx") && new File(editor.getStringExtra("filePath")).exists());
    // The dialog is shown and nothing is started.
    d.findViewById(R.id.llTool3).performClick(); // PDF to Docx: a free user is told it is a pro tool
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertEquals(null, shadowOf(d).getNextStartedActivity());
    ShadowDialog.getLatestDialog().dismiss();
    // The fourth tile opens ToolsViewActivity with "Split PDF" as its TOOL_TAG.
    d.findViewById(R.id.llTool4).performClick();
    Intent split = shadowOf(d).getNextStartedActivity();
    assertEquals(ToolsViewActivity.class.getName(), split.getComponent().getClassName());
    assertEquals("Split PDF", split.getStringExtra("TOOL_TAG"));
    d.findViewById(R.id.txtQTViewAll).performClick();
    assertEquals(ToolsActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
    // All Documents opens DocumentActivity listing all four files.
    d.findViewById(R.id.llHomeAllDocuments).performClick();
    DocumentActivity all = (DocumentActivity) runner.settle();
    until(() -> titles(all.findViewById(R.id.rvDocuments)).size() == 4);
  }

  @Test
  public void j26_labelsCreateCountRenameRemoveFileAndDelete() throws Exception {
    AppRunner runner = new AppRunner();
    Activity labels = runner.start(new Intent(app, LabelActivity.class));
    // A new label is created through the dialog, then listed with its file count, e.g. "Work (0)".
    runner.click("txtNewLabel");
    answer("Work");
    until(() -> rows(labels.findViewById(R.id.lvLabels)).equals(Arrays.asList("Work (0)")));
    TagsDao dao = FileDatabase.getMainInstance(app).tagsDao();
    String path = new File(dir, "report.pdf").getPath();
    // A file is tagged directly through the DAO, off the main thread, using the id the DAO finds
    // for "Work".
    bg(() -> dao.insertTagFile(new TagsFileInstanceDB(
        null, dao.getTagByName("Work").id, "Work", "report.pdf", path)));
    // A freshly started label screen is used so the list is read again and shows "Work (1)".
    ListView list = runner.start(new Intent(app, LabelActivity.class)).findViewById(R.id.lvLabels);
    until(() -> rows(list).equals(Arrays.asList("Work (1)")));

    longPress(list);
    popup().findViewById(R.id.txtRenameLabel).performClick();
    // Renaming keeps the label's files, so the row reads "Job (1)".
    answer("Job");
    until(() -> rows(list).equals(Arrays.asList("Job (1)")));

    until(() -> list.getChildCount() == 1);
    // Clicking the only label opens its file list, which shows report.pdf.
    list.performItemClick(list.getChildAt(0), 0, 0);
    LabelFileListActivity inLabel = (LabelFileListActivity) runner.settle();
    ListView files = inLabel.findViewById(R.id.lvLabelFiles);
    until(() -> rows(files).equals(Arrays.asList("report.pdf")));
    longPress(files);
    popup().findViewById(R.id.txtRemoveFromLabel).performClick();
    yes(ShadowDialog.getLatestDialog());
    until(() -> rows(files).isEmpty());
    assertTrue(new File(path).exists()); // only taken out of the label
    inLabel.finish();

    // Back on the label list, deleting the label after the confirmation leaves the list empty.
    longPress(list);
    popup().findViewById(R.id.txtDeleteLabel).performClick();
    yes(ShadowDialog.getLatestDialog());
    until(() -> rows(list).isEmpty());
  }

  /**
   * Starts the dashboard through the given runner and casts the activity it returns.
   */
  private FormatDashboardActivity dash(AppRunner runner) throws Exception {
    return (FormatDashboardActivity) runner.start(new Intent(app, FormatDashboardActivity.class));
  }

  /** Types text into the shown dialog's field and confirms. */
  private static void answer(String text) {
    // The dialog's field is found by searching its whole view tree, so any dialog holding a single
    // EditText works.
    Dialog dialog = ShadowDialog.getLatestDialog();
    editText(dialog.getWindow().getDecorView()).setText(text);
    yes(dialog);
  }

  /**
   * The shown tab is the primary navigation fragment inside the navigation host's child fragment
   * manager, not a fragment of the activity itself.
   */
  private static Fragment tab(FragmentActivity d) {
    return d.getSupportFragmentManager().findFragmentById(R.id.navHostFragment).getChildFragmentManager().getPrimaryNavigationFragment();
  }

  /**
   * Reads titles from the adapter's data rather than the laid-out rows; no adapter yet gives an
   * empty list, so until can keep waiting.
   */
  private static List<String> titles(RecyclerView rv) {
    List<String> out = new ArrayList<>();
    if (rv.getAdapter() == null) return out;
    for (FileObject f : ((FileGridAdapter) rv.getAdapter()).getFiles()) out.add(f.getTitle());
    return out;
  }

  /**
   * Holds only when the data is exactly that one title and exactly one row view is laid out, so
   * stale rows also fail the check.
   */
  private static void only(RecyclerView rows, String title) throws Exception {
    until(() -> titles(rows).equals(Arrays.asList(title)) && rows.getChildCount() == 1);
  }

  /**
   * Each adapter item is turned into a string, which is how label rows read as "Work (1)".
   */
  private static List<String> rows(ListView list) {
    List<String> out = new ArrayList<>();
    if (list.getAdapter() == null) return out;
    for (int i = 0; i < list.getAdapter().getCount(); i++) out.add(String.valueOf(list.getAdapter().getItem(i)));
    return out;
  }

  /**
   * Returns the paths in the Favorites tag, or an empty list when that tag does not exist yet,
   * queried through bg on a separate thread.
   */
  private List<String> favourites() throws Exception {
    return bg(() -> {
      TagsDao dao = FileDatabase.getMainInstance(app).tagsDao();
      List<String> out = new ArrayList<>();
      TagData tag = dao.getTagByName("Favorites"); // made by the first favourite, on another thread
      if (tag != null) for (TagsFileInstanceDB f : dao.getFilesOfTag(tag.id)) out.add(f.filePath);
      return out;
    });
  }

  /** The popup window shown last (the three-dot menus). */
  @SuppressWarnings("unchecked")
  private static View popup() throws Exception {
    // Reads the list of root views that WindowManagerGlobal holds, through reflection, and returns
    // the one added last, which is the newest popup; an empty list would throw.
    Class<?> c = Class.forName("android.view.WindowManagerGlobal");
    Field f = c.getDeclaredField("mViews");
    f.setAccessible(true);
    List<View> views = (List<View>) f.get(c.getMethod("getInstance").invoke(null));
    return views.get(views.size() - 1);
  }

  private static void longPress(ListView list) throws Exception {
    // Waits for exactly one laid-out row, then calls the long-click listener for position 0
    // directly.
    until(() -> list.getChildCount() == 1);
    list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
  }

  private static void yes(Dialog dialog) {
    // After the click the looper is idled again so the dialog's button handler and dismissal run
    // before the caller checks results.
    shadowOf(Looper.getMainLooper()).idle(); // a dialog tells its show listener and clicks through its handler
    // button1 is the positive button of an AlertDialog.
    dialog.findViewById(android.R.id.button1).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static Intent forResult(Activity a) {
    // Idles first so a launch posted to the looper has happened, then takes the for-result intent
    // and drops the next plain started intent as well, so later getNextStartedActivity calls do
    // not see that launch again.
    shadowOf(Looper.getMainLooper()).idle();
    Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
    shadowOf(a).getNextStartedActivity();
    return i;
  }

  /**
   * Depth-first search returning the first EditText found, or null when the tree has none.
   */
  private static EditText editText(View v) {
    if (v instanceof EditText) return (EditText) v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        EditText e = editText(((ViewGroup) v).getChildAt(i));
        if (e != null) return e;
      }
    }
    return null;
  }

  /**
   * Runs the call on a new single-thread executor and blocks until it finishes; a failure in the
   * call comes back as an ExecutionException.
   */
  private static <T> T bg(Callable<T> call) throws Exception {
    return Executors.newSingleThreadExecutor().submit(call).get();
  }

  /** An app that shares a file by its type, under a name with no extension. */
  public static class Attachments extends ContentProvider {
    /**
     * Returns the same PDF type for every URI, and has no rows to query, insert, delete or update.
     */
    @Override public boolean onCreate() { return true; }
    @Override public String getType(Uri uri) { return "application/pdf"; }
    @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
    @Override public Uri insert(Uri uri, ContentValues v) { return null; }
    @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
  }

  /**
   * A retryable condition that may throw, so database and reflection checks can be passed to
   * until.
   */
  interface Check {
    boolean ok() throws Exception;
  }

  /**
   * Up to 200 tries, each idling the main looper, testing and then sleeping 25 ms, so about 5
   * seconds of sleep before it fails with "timed out".
   */
  private static void until(Check check) throws Exception {
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (check.ok()) return;
      Thread.sleep(25);
    }
    throw new AssertionError("timed out");
  }
}
