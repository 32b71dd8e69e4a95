/*
 * Drives the document reader's main screens under Robolectric on a faked phone whose external
 * storage gets seven documents before each test, their modification times one day apart, so
 * newest-first and oldest-first orders are known in advance. Each test starts screens through
 * AppRunner, acts on views, menus and dialogs, and checks what the app lists, counts, opens or
 * stores. Scans and database writes can finish off the main thread, so checks go through until,
 * which idles the main looper and polls. List rows exist only after texts has measured and laid
 * out the list. Files the app tries to open are read off the started-activity queue by opened, so
 * no viewer runs.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.billing.BillingHelp;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.DefaultToolFoldersActivity;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.FileInstanceContent.FileInstance;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.SearchActivity;
import com.dalvonex.docreadermain.app.adapters.FolderInstance;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.storagedata.DataFetchListener;
import com.dalvonex.docreadermain.app.storagedata.StorageDataHelper;
import com.dalvonex.docreadermain.app.ui.main.DocsActivity;
import com.dalvonex.docreadermain.app.ui.main.DocsFragment;
import com.dalvonex.docreadermain.app.ui.main.FileInstanceRecyclerViewAdapter;
import com.dalvonex.docreadermain.app.ui.main.FileListFragment;
import com.dalvonex.docreadermain.app.ui.main.FoldersActivity;
import com.dalvonex.docreadermain.app.ui.main.FoldersFragment;
import com.dalvonex.docreadermain.app.ui.main.RecentsActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsActivity;
import com.dalvonex.docreadermain.app.ui.main.SettingsFragment;
import com.dalvonex.docreadermain.app.ui.main.ToolsActivity;
import com.dalvonex.docreadermain.app.ui.main.ToolsFragment;
import com.dalvonex.docreadermain.utils.PermissionUtils;
import com.google.android.material.tabs.TabLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** J3-J10, J12: MainActivity, its tabs and sub-screens, the file lists, folders, recents, search and row actions. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class MainScreenTest {
  /**
   * One day in milliseconds, 86,400,000; the L keeps the product a long.
   */
  private static final long DAY = 24 * 3600 * 1000L;
  /**
   * A minute in the past, so the newest file's timestamp is never later than the clock the app
   * reads while sorting or dating files.
   */
  private final long now = System.currentTimeMillis() - 60_000;
  /**
   * The faked external storage root that every relative put path and every expected absolute path
   * in the assertions is built on.
   */
  private File root;

  /** A phone with documents in Download/ and Documents/, each newer than the last. */
  @Before
  public void phone() throws IOException {
    // Boots a fresh application first, because the static resets and the file writes below rely on
    // the environment it sets up.
    AppRunner.boot();
    // Static fields outlive a single test, so a database left open by the previous test's
    // application is closed here. Otherwise getMainInstance would hand this test the old
    // connection and its recents rows.
    if (FileDatabase.recentsDB != null) FileDatabase.recentsDB.close();
    FileDatabase.recentsDB = null; // the cached database of the last test's app
    // Cleared so that j5 sees the permission sheet created for its own activity, not a leftover
    // from an earlier test.
    PermissionUtils.bottomSheetDialogPermission = null;
    // Reset so the home tab fetches files again on this test's first start instead of treating the
    // scan as already done.
    DocsFragment.fetched_files_once = false;
    root = Environment.getExternalStorageDirectory();
    // Sizes and ages are picked so that each sort gives a different order. By size: invoice 3000,
    // letter 2000, report 1000, slides 800, budget 500, page 40, notes 10. By age, invoice is
    // oldest at six days and page.html is the newest.
    put("Download/invoice.pdf", 3000, now - 6 * DAY);
    put("Download/report.pdf", 1000, now - 5 * DAY);
    put("Download/letter.docx", 2000, now - 4 * DAY);
    put("Download/notes.txt", 10, now - 3 * DAY);
    put("Documents/budget.xls", 500, now - 2 * DAY);
    put("Documents/slides.ppt", 800, now - DAY);
    put("Download/page.html", 40, now);
  }

  /**
   * Walks the six tabs, every toolbar menu item, the refresh action and the single-section screens
   * that share MainActivity's code.
   */
  @Test
  public void j3_tabsInTheAdaptersOrderMenuAndSubScreens() throws Exception {
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    String[] names = main.getResources().getStringArray(R.array.tabs_list);
    TabLayout tabs = main.findViewById(R.id.tabs);
    Class<?>[] fragments = {DocsFragment.class, FileListFragment.class, FoldersFragment.class, ToolsFragment.class, SettingsFragment.class, FileListFragment.class};
    // Six fragment classes, one for each tab, with FileListFragment in two positions; the loop
    // below reads its labels from the tabs_list array.
    assertEquals(fragments.length, tabs.getTabCount());
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], tabs.getTabAt(i).getText().toString());
      tabs.getTabAt(i).select();
      runner.settle();
      // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", which finds
      // the fragment behind tab i without holding a reference to the adapter.
      assertEquals(fragments[i], main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i).getClass());
    }

    shadowOf(main).clickMenuItem(R.id.search);
    assertEquals(SearchActivity.class, runner.settle().getClass());

    shadowOf(main).clickMenuItem(R.id.action_how_to);
    assertTrue(opened(main).endsWith("/howto/howto.pdf"));

    shadowOf(main).clickMenuItem(R.id.action_choose_from_dir);
    Activity picker = runner.settle();
    // The picker lists folders with a trailing slash, so Download/ is entered first and the file
    // row is tapped next.
    pick(picker, "Download/");
    pick(picker, "letter.docx");
    // The picker finishes with a result that Robolectric does not route back by itself, so it is
    // handed to the main screen, which then opens the chosen file.
    deliverResult(main, picker);
    assertEquals(root + "/Download/letter.docx", opened(main));

    shadowOf(main).clickMenuItem(R.id.action_share_us);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    shadowOf(main).clickMenuItem(R.id.action_contact_us);
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    shadowOf(main).clickMenuItem(R.id.action_privacy_policy);
    assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());
    shadowOf(main).clickMenuItem(R.id.action_rate_us);
    // Rate and premium only show dialogs; the rate dialog is dismissed so that the next
    // getLatestDialog returns the premium one.
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().dismiss();
    shadowOf(main).clickMenuItem(R.id.get_premium);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    // Confirms that showing the premium dialog leaves the billing state non-premium.
    assertFalse(BillingHelp.getInstance().isPremium());

    put("Download/more.txt", 5, now);
    shadowOf(main).clickMenuItem(R.id.action_refresh_files);
    // Before refresh the txt list holds notes.txt alone; a second file written now only shows up
    // after a rescan, so a size of 2 proves that the refresh scanned the storage again.
    until(() -> DocReaderApplication.getInstance().txtFiles.size() == 2);

    // Each row holds a single-section screen, its fragment container id and the fragment it should
    // host.
    Object[][] screens = {{DocsActivity.class, R.id.docs_frag_view, DocsFragment.class},
        {FoldersActivity.class, R.id.folder_frag_view, FoldersFragment.class},
        {ToolsActivity.class, R.id.tools_frag_view, ToolsFragment.class},
        {SettingsActivity.class, R.id.settings_frag_view, SettingsFragment.class}};
    for (Object[] s : screens) {
      MainActivity screen = (MainActivity) new AppRunner().start(new Intent(app(), (Class<?>) s[0]));
      assertEquals(s[2], screen.getSupportFragmentManager().findFragmentById((Integer) s[1]).getClass());
      // The single-section screens are MainActivity subclasses whose layout has no tab strip.
      assertEquals(null, screen.findViewById(R.id.tabs));
    }
    // With no file opened yet, recents must still inflate its empty-list message view.
    assertNotNull(new AppRunner().start(new Intent(app(), RecentsActivity.class)).findViewById(R.id.no_files_message));
  }

  @Test
  public void j4_homeSectionsCountStorageRecentsFoldersAndRefresh() throws Exception {
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    // The home fragment is taken from the pager adapter, which keeps a field for it.
    View home = main.sectionsPagerAdapter.docsFragment.getView();
    // The category grid's first count is every file, seven; the second, two, is the PDFs invoice
    // and report. The refresh below moves these to 8 and 3.
    assertEquals(List.of("(7)", "(2)", "(1)", "(1)", "(1)", "(1)", "(1)"), texts(home.findViewById(R.id.categoryGridView), R.id.cat_count));
    assertFalse(((TextView) home.findViewById(R.id.storage_total)).getText().toString().isEmpty());
    // The main folders row lists the two folders holding the put files, in this order.
    assertEquals(List.of("Download", "Documents"), texts(home.findViewById(R.id.foldersGridView), R.id.folder_name));
    assertEquals(View.VISIBLE, home.findViewById(R.id.folders_heading).getVisibility());

    // files opened from the home tab are in its recents on coming back
    for (String file : new String[] {"/Download/notes.txt", "/Documents/budget.xls"}) {
      // The path is split into the folder with its trailing slash and the file name, which is how
      // handleFile takes them.
      ActivityFileList.handleFile(main, root + file.substring(0, file.lastIndexOf('/') + 1), file.substring(file.lastIndexOf('/') + 1));
      runner.settle();
      // Back returns to the home tab, whose resume is where the test expects recents to be
      // reloaded.
      runner.back();
    }
    // The recents rows are written off the main thread, so the database is polled before the
    // on-screen list.
    until(() -> recentPaths().size() == 2);
    until(() -> texts(home.findViewById(R.id.recent_files), R.id.item_title).containsAll(List.of("notes.txt", "budget.xls")));
    put("Download/more.pdf", 10, now);
    SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_container);
    ((SwipeRefreshLayout.OnRefreshListener) main.sectionsPagerAdapter.docsFragment).onRefresh();
    // more.pdf raises the PDF count from (2) to (3) and the total from (7) to (8).
    until(() -> texts(home.findViewById(R.id.categoryGridView), R.id.cat_count).get(1).equals("(3)"));
    assertEquals("(8)", texts(home.findViewById(R.id.categoryGridView), R.id.cat_count).get(0));

    // Registers a package under this name so that the home card finds it installed and targets it
    // with its browse intent.
    PackageInfo drive = new PackageInfo();
    drive.packageName = "com.google.android.apps.docs";
    shadowOf(main.getPackageManager()).installPackage(drive);
    home.findViewById(R.id.card_drive_home).performClick();
    Intent browse = shadowOf(main).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_GET_CONTENT, browse.getAction());
    assertEquals("com.google.android.apps.docs", browse.getPackage());
    // Robolectric's MediaStore needs the file's row id to build a content URI like the one a
    // picker returns.
    long id = mediaId(root + "/Download/report.pdf");
    // Request code 101 is the one the test expects the home fragment to use for the browse result;
    // the fragment must resolve the content URI back to the file path.
    main.sectionsPagerAdapter.docsFragment.onActivityResult(101, Activity.RESULT_OK,
        new Intent().setData(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)));
    assertEquals(root + "/Download/report.pdf", opened(main));
  }

  /**
   * Storage access is denied, then granted, checking that the settings screen is started once and
   * the scan runs only after the grant.
   */
  @Test
  public void j5_storageAccessIsAskedOnceAndTheScanRunsWhenGranted() throws Exception {
    AppOpsManager ops = app().getSystemService(AppOpsManager.class);
    String op = "android:manage_external_storage";
    int uid = app().getApplicationInfo().uid;
    // MODE_IGNORED on the all-files-access app op is how the app sees manage-external-storage as
    // not granted.
    shadowOf(ops).setMode(op, uid, app().getPackageName(), AppOpsManager.MODE_IGNORED);
    ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(PermissionUtils.bottomSheetDialogPermission.isShowing());
    // With access denied no scan has run, so the file list is still empty.
    assertTrue(DocReaderApplication.getInstance().getAllFiles().isEmpty());

    PermissionUtils.bottomSheetDialogPermission.findViewById(R.id.proceed).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Intent ask = shadowOf(c.get()).getNextStartedActivity();
    assertEquals(android.provider.Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
    // A second started activity would mean the settings screen was asked for twice.
    assertEquals(null, shadowOf(c.get()).getNextStartedActivity());

    shadowOf(ops).setMode(op, uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    // The grant is set before the result is delivered, so the result handler and the resume after
    // it see access allowed.
    shadowOf(c.get()).receiveResult(ask, Activity.RESULT_OK, null);
    c.pause().resume();
    // Seven is the number of files written in phone.
    until(() -> DocReaderApplication.getInstance().getAllFiles().size() == 7);
    assertFalse(PermissionUtils.bottomSheetDialogPermission.isShowing());
  }

  @Test
  public void j6_categoryRowListsItsTypeAndTheSortDialogReorders() throws Exception {
    // A second HTML file, older and larger than page.html, so the newest-first and alphabetical
    // orders differ.
    put("Download/about.html", 5000, now - 7 * DAY);
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    GridView categories = main.sectionsPagerAdapter.docsFragment.getView().findViewById(R.id.categoryGridView);
    // Lays out the grid so that its rows exist as children before getChildAt.
    texts(categories, R.id.cat_count);
    // Row 6 is the category whose list this test expects to hold the two HTML files.
    categories.getChildAt(6).performClick();
    ActivityFileList html = (ActivityFileList) runner.settle();
    // The default order is newest first: page.html is dated now, about.html seven days back.
    assertEquals(List.of("page.html", "about.html"), titles(html));
    sortBy(html, 1);
    until(() -> titles(html).equals(List.of("about.html", "page.html")));
    html.finish();

    categories.getChildAt(0).performClick();
    ActivityFileList all = (ActivityFileList) runner.settle();
    assertEquals(List.of("about.html", "budget.xls", "invoice.pdf", "letter.docx", "notes.txt", "page.html", "report.pdf", "slides.ppt"), titles(all));
    sortBy(all, 2);
    // Size, largest first: 5000, 3000, 2000, 1000, 800, 500, 40, 10 bytes.
    until(() -> titles(all).equals(List.of("about.html", "invoice.pdf", "letter.docx", "report.pdf", "slides.ppt", "budget.xls", "page.html", "notes.txt")));
    sortBy(all, 0);
    // Newest first: page now, slides a day back, then each file one more day back, down to
    // about.html at seven days.
    until(() -> titles(all).equals(List.of("page.html", "slides.ppt", "budget.xls", "notes.txt", "letter.docx", "report.pdf", "invoice.pdf", "about.html")));

    ActivityController<ActivityFileList> turned = Robolectric.buildActivity(ActivityFileList.class,
        new Intent(app(), ActivityFileList.class).setAction("show_files").putExtra("type", ".pdf")).setup();
    // Recreate restores the saved fragments, so a list added again in onCreate would give a count
    // of 2.
    turned.recreate(); // the phone turned: the restored list is the one list
    assertEquals(1, turned.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FileListFragment).count());
  }

  @Test
  public void j7_foldersTabAndScreenGroupFilesAndOpenAFoldersList() throws Exception {
    // Its parent is Documents/Old, so it counts as its own folder and leaves Documents at two
    // files.
    put("Documents/Old/archive.pdf", 5, now - 7 * DAY); // a folder of its own, not in Documents' list
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(2).select();
    runner.settle();
    View tab = main.sectionsPagerAdapter.foldersFragment.getView();
    // Files per parent folder: Download has five, Documents two, Old one.
    assertEquals(List.of("(5)", "(2)", "(1)"), texts(tab.findViewById(R.id.foldersGridView), R.id.file_count));

    main.sectionsPagerAdapter.docsFragment.getView().findViewById(R.id.view_all_folders).performClick();
    FoldersActivity folders = (FoldersActivity) runner.settle();
    GridView grid = folders.findViewById(R.id.foldersGridView);
    assertEquals(List.of("Download", "Documents", "Old"), texts(grid, R.id.folder_name));
    // The row's inner container carries the click handler, so the click goes to it rather than to
    // the grid row.
    grid.getChildAt(1).findViewById(R.id.content_outer_container).performClick();
    ActivityFileList list = (ActivityFileList) runner.settle();
    // The list screen titles itself with the folder's full path.
    assertEquals(root + "/Documents", list.getSupportActionBar().getTitle().toString());
    // Documents' two files, newest first: slides is one day old, budget two.
    assertEquals(List.of("slides.ppt", "budget.xls"), titles(list));
  }

  @Test
  public void j8_openedFilesAreListedInRecentsNewestFirst() throws Exception {
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    GridView categories = main.sectionsPagerAdapter.docsFragment.getView().findViewById(R.id.categoryGridView);
    texts(categories, R.id.cat_count);
    // Row 0 is the every-file category.
    categories.getChildAt(0).performClick();
    ActivityFileList all = (ActivityFileList) runner.settle();
    String[] names = {"notes.txt", "budget.xls", "letter.docx"};
    for (int i = 0; i < names.length; i++) {
      row(all, names[i]).performClick();
      assertEquals(root + "/" + (i == 1 ? "Documents/" : "Download/") + names[i], opened(all));
      int rows = i + 1;
      // A copy of i is needed because the lambda can only capture an effectively final local.
      until(() -> recentPaths().size() == rows);
      // A short pause keeps each open's access time distinct, so ordering by time_accessed is
      // strict.
      Thread.sleep(5);
    }
    row(all, "notes.txt").performClick();
    opened(all);
    // Opening notes.txt again must update its row, not add one: the count stays 3 and it moves to
    // the top.
    until(() -> recentPaths().size() == 3 && recentPaths().get(0).endsWith("notes.txt"));
    // Newest access first: notes reopened last, then letter, then budget.
    List<String> newestFirst = List.of("notes.txt", "letter.docx", "budget.xls");

    RecentsActivity recents = (RecentsActivity) new AppRunner().start(new Intent(app(), RecentsActivity.class));
    until(() -> texts(recents.findViewById(R.id.list_files), R.id.item_title).equals(newestFirst));
    ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
    // Tab 1, a FileListFragment, is expected to show the same recents in the same order.
    until(() -> texts(main.sectionsPagerAdapter.fileListFragment.getView().findViewById(R.id.list_files), R.id.item_title).equals(newestFirst));
  }

  @Test
  public void j9_searchListsNamesContainingTheTextAndOpensOne() throws Exception {
    AppRunner runner = new AppRunner();
    SearchActivity search = (SearchActivity) runner.start(new Intent(app(), SearchActivity.class));
    // The query is set only once the scan has filled the lists, or it would match nothing.
    until(() -> DocReaderApplication.getInstance().getAllFiles().size() == 7);
    SearchView box = search.findViewById(R.id.search_view);
    // Upper case on purpose: the match must ignore case to find report.pdf.
    box.setQuery("REPO", false);
    until(() -> texts(search.findViewById(R.id.list_of_files), R.id.item_title).equals(List.of("report.pdf")));
    box.setQuery("slides", false);
    until(() -> texts(search.findViewById(R.id.list_of_files), R.id.item_title).equals(List.of("slides.ppt")));
    row(search.findViewById(R.id.list_of_files), "slides.ppt").performClick();
    assertEquals(root + "/Documents/slides.ppt", opened(search));

    // Twenty thousand extra PDF entries make the search for "a" slow enough that the next query
    // comes in while it still runs.
    for (int i = 0; i < 20000; i++) DocReaderApplication.getInstance().pdfFiles.add(new FileInstance("a" + i + ".pdf", root + "/Download", 1, now));
    box.setQuery("a", false); // a long pass, overtaken by the next text
    box.setQuery("no such file", false);
    // Hiding ll_mask is taken as the search being done; an empty list then shows that the slow
    // pass for "a" did not replace the later result.
    until(() -> search.findViewById(R.id.ll_mask).getVisibility() == View.GONE);
    assertEquals(List.of(), texts(search.findViewById(R.id.list_of_files), R.id.item_title));
  }

  @Test
  public void j10_rowMenuOpensShowsInfoOpensTagsAndDeletes() throws Exception {
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    GridView categories = main.sectionsPagerAdapter.docsFragment.getView().findViewById(R.id.categoryGridView);
    texts(categories, R.id.cat_count);
    categories.getChildAt(0).performClick();
    ActivityFileList all = (ActivityFileList) runner.settle();

    // Each menu call lays out the list again, since a dialog or a removal can change the rows.
    menu(all, "notes.txt", R.id.action_open_file);
    assertEquals(root + "/Download/notes.txt", opened(all));

    menu(all, "notes.txt", R.id.action_info_file);
    Dialog info = ShadowDialog.getLatestDialog();
    assertEquals("notes.txt", ((TextView) info.findViewById(R.id.tv_info_name)).getText().toString());
    assertEquals(root + "/Download", ((TextView) info.findViewById(R.id.tv_info_path)).getText().toString());
    // notes.txt was written as 10 zero bytes.
    assertEquals("10 B", ((TextView) info.findViewById(R.id.tv_info_size)).getText().toString());
    // The date is only checked not to be the "-" placeholder, since it depends on the clock.
    assertFalse(((TextView) info.findViewById(R.id.tv_info_date)).getText().toString().equals("-"));

    menu(all, "notes.txt", R.id.action_select_tag);
    Dialog tags = ShadowDialog.getLatestDialog();
    assertTrue(tags.isShowing());
    RecyclerView tagRows = tags.findViewById(R.id.rv_dialog_tag_tags);
    // The tag list is loaded in the background, so the adapter can be null or empty at first.
    until(() -> tagRows.getAdapter() != null && tagRows.getAdapter().getItemCount() == 7); // the default tags of a new install
    tags.findViewById(R.id.tv_dialog_tag_cncel).performClick();

    menu(all, "notes.txt", R.id.action_delete_files);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    until(() -> !titles(all).contains("notes.txt"));
    assertFalse(new File(root, "Download/notes.txt").exists());
    // Seven files less the deleted one.
    assertEquals(6, titles(all).size());
  }

  @Test
  public void j12_toolFolderTileListsTheToolsOutputAndOpensAFile() throws Exception {
    // The tool folders live in the app's external files Documents directory, not under the shared
    // storage root.
    File documents = app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    put(new File(documents, "Docx To Pdf/letter.pdf"));
    put(new File(documents, "E Signature Pdf/signed.pdf"));
    // The PNG in the signature folder is there to check that only the PDF is listed.
    put(new File(documents, "E Signature Pdf/signature.png"));
    AppRunner runner = new AppRunner();
    MainActivity main = (MainActivity) runner.start(new Intent(app(), MainActivity.class));
    ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(3).select();
    runner.settle();
    GridView tiles = main.findViewById(R.id.pdf_tools_folders_grid);
    texts(tiles, R.id.tool_name);
    // Tile 8 is the one this test expects to list the Docx To Pdf folder; tile 9 below lists E
    // Signature Pdf.
    tiles.getChildAt(8).performClick();
    DefaultToolFoldersActivity folder = (DefaultToolFoldersActivity) runner.settle();
    RecyclerView files = folder.findViewById(R.id.rv_folder_files);
    assertEquals(List.of("letter.pdf"), texts(files, R.id.tv_default_file_name));
    files.getChildAt(0).performClick();
    assertEquals(documents + "/Docx To Pdf/letter.pdf", opened(folder));

    tiles.getChildAt(9).performClick();
    DefaultToolFoldersActivity esign = (DefaultToolFoldersActivity) runner.settle();
    assertEquals(List.of("signed.pdf"), texts(esign.findViewById(R.id.rv_folder_files), R.id.tv_default_file_name));

    // The parent folder's name contains the file name, so finding the file by cutting the name out
    // of the path would go wrong; the row must open the full path.
    File copy = put("Download/letter.pdf copies/letter.pdf", 5, now); // the name is in its folder's name too
    DefaultToolFoldersActivity copies = (DefaultToolFoldersActivity) runner.start(
        new Intent(app(), DefaultToolFoldersActivity.class).putExtra("folder", copy.getParent()));
    RecyclerView copyRows = copies.findViewById(R.id.rv_folder_files);
    assertEquals(List.of("letter.pdf"), texts(copyRows, R.id.tv_default_file_name));
    copyRows.getChildAt(0).performClick();
    assertEquals(copy.getPath(), opened(copies));
  }

  /** What the scan counts: each list by suffix, epub with the PDFs, every file (same names in two folders too), nothing hidden or unlisted. */
  @Test
  public void scanSortsEveryFileIntoTheListOfItsType() throws Exception {
    // Nine more files: one per extra suffix, a PNG, a hidden PDF, and a second report.pdf in
    // another folder.
    for (String name : new String[] {"Books/a.epub", "Work/b.doc", "Work/c.csv", "Work/d.pptx", "Work/e.xlsx", "Work/f.rtf", "Pictures/g.png", "Work/.hidden.pdf", "Work/report.pdf"}) {
      put(name, 5, now);
    }
    // A bare activity is enough context for the helper, keeping MainActivity's own scan out of it.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    StorageDataHelper helper = new StorageDataHelper(activity);
    boolean[] done = {false};
    helper.setDataFetchListeners(new DataFetchListener() {
      @Override public void onPermissionGranted(String src) {}
      @Override public void onDataRefreshComplete() { done[0] = true; }
    });
    helper.findFiles();
    // The assertion right after findFiles requires that the completion callback has already run by
    // the time findFiles returns.
    assertTrue(done[0]);
    DocReaderApplication app = DocReaderApplication.getInstance();
    // report.pdf is in both Download and Work and is listed twice; .hidden.pdf is left out, and
    // a.epub sits with the PDFs.
    assertEquals(List.of("a.epub", "invoice.pdf", "report.pdf", "report.pdf"), sorted(app.pdfFiles));
    assertEquals(List.of("b.doc", "letter.docx"), sorted(app.docxFiles));
    assertEquals(List.of("budget.xls", "c.csv", "e.xlsx"), sorted(app.xlsFiles));
    assertEquals(List.of("d.pptx", "slides.ppt"), sorted(app.pptFiles));
    assertEquals(List.of("notes.txt"), sorted(app.txtFiles));
    assertEquals(List.of("page.html"), sorted(app.htmlFiles));
    // The six lists above add up to 4+2+3+2+1+1 = 13; g.png and f.rtf fall in none of them.
    assertEquals(13, helper.getAllFilesCount());
    // f.rtf is kept in fileNames although no type list holds it.
    assertTrue(app.fileNames.contains(root + "/Work/f.rtf"));
    for (FileInstance f : app.getAllFiles()) assertTrue(f.path, new File(f.path).isFile() && f.path.endsWith("/" + f.title));
    // getType takes the text from the last dot, so the double suffix gives only .gz, and a name
    // with no dot gives "".
    assertEquals(".gz", new FileInstance("notes.tar.gz", root.getPath(), 5, now).getType());
    assertEquals("", new FileInstance("README", root.getPath(), 5, now).getType());
  }

  /** Folders are the files' parent paths with their counts; the main ones are the known names only. */
  @Test
  public void foldersGroupFilesByParentAndMainFoldersAreTheKnownNames() throws Exception {
    put("Work/projects/plan.docx", 5, now);
    put("WhatsApp/Media/WhatsApp Documents/sent.pdf", 5, now);
    new AppRunner().start(new Intent(app(), MainActivity.class));
    Map<String, FolderInstance> all = DocReaderApplication.getInstance().getFolders(DocReaderApplication.FOLDERS_ALL);
    // Four parents: Download, Documents, Work/projects and the three-level folder put above.
    assertEquals(4, all.size());
    // Download holds invoice, report, letter, notes and page.
    assertEquals(5, all.get(root + "/Download").count);
    assertEquals(2, all.get(root + "/Documents").count);
    // A folder's title is the last part of its path.
    assertEquals("projects", all.get(root + "/Work/projects").title);
    Map<String, FolderInstance> main = DocReaderApplication.getInstance().getFolders(DocReaderApplication.FOLDERS_MAIN);
    // Work/projects holds a file but is not one of the known names, so it is not among the main
    // folders.
    assertEquals(java.util.Set.of(root + "/Download", root + "/Documents", root + "/WhatsApp/Media/WhatsApp Documents"), main.keySet());
  }

  // ---- helpers ----

  private static android.app.Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /**
   * Writes size zero bytes and then sets the modification time, since writing would move it to the
   * present.
   */
  private File put(String path, int size, long modified) throws IOException {
    File f = new File(root, path);
    f.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(f)) {
      out.write(new byte[size]);
    }
    f.setLastModified(modified);
    return f;
  }

  private long mediaId(String path) {
    // Looks up the MediaStore row whose DATA column is the absolute path; the file must be
    // indexed, or the cursor has no row and getLong fails.
    try (android.database.Cursor c = app().getContentResolver().query(MediaStore.Files.getContentUri("external"),
        new String[] {MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[] {path}, null)) {
      c.moveToFirst();
      return c.getLong(0);
    }
  }

  /**
   * Sorts titles so the checks do not depend on the scan's walk order; duplicates stay.
   */
  private static List<String> sorted(List<FileInstance> files) {
    List<String> out = new ArrayList<>();
    for (FileInstance f : files) out.add(f.title);
    java.util.Collections.sort(out);
    return out;
  }

  /**
   * An empty file, for checks where only the name and folder count.
   */
  private static void put(File f) throws IOException {
    f.getParentFile().mkdirs();
    f.createNewFile();
  }

  /** The file titles that a file list screen shows, in order. */
  private static List<String> titles(ActivityFileList list) {
    // Relies on the list screen's layout using the list_files id.
    return texts(list.findViewById(R.id.list_files), R.id.item_title);
  }

  private static View row(Activity a, String title) {
    return row((RecyclerView) a.findViewById(R.id.list_files), title);
  }

  private static View row(RecyclerView list, String title) {
    // Lays out first so the rows are children; only rows laid out within texts' 4000 px are
    // searched.
    texts(list, R.id.item_title);
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView t = list.getChildAt(i).findViewById(R.id.item_title);
      if (t != null && t.getText().toString().equals(title)) return list.getChildAt(i);
    }
    throw new AssertionError("no row " + title);
  }

  /** Chooses an item of a file row's menu. */
  private static void menu(Activity a, String title, int item) {
    // The options view opens a PopupMenu; its listener is then called through the shadow with the
    // chosen item, the way a tap on it would.
    row(a, title).findViewById(R.id.textViewOptions).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    // Runs work that the item's handler posts, such as showing a dialog.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Picks a row of the file list's sort dialog (0 recent, 1 alphabetical, 2 size). */
  private static void sortBy(Activity list, int choice) {
    // The sort action opens an AlertDialog list; a click with a null view at the chosen position
    // selects that entry.
    shadowOf(list).clickMenuItem(R.id.sort_files);
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    dialog.getListView().performItemClick(null, choice, choice);
  }

  /**
   * The file that the app just sent to a viewer (ActivityFileList.handleFile's intent), taken off
   * the queue so the viewer itself (another issue's) is not started.
   */
  private static String opened(Activity from) {
    // Taking the intent off the queue means that each call checks one open and the next call sees
    // the next one.
    Intent i = shadowOf(from).getNextStartedActivity();
    assertNotNull("no viewer started", i);
    // The viewer intent can carry the path as a data URI, as a filePath extra or under the
    // KEY_VIEW_FILE_PATH key; they are tried in that order.
    if (i.getData() != null) return i.getData().getPath();
    if (i.hasExtra("filePath")) return i.getStringExtra("filePath");
    return i.getStringExtra(com.dalvonex.docreadermain.app.Consts.KEY_VIEW_FILE_PATH);
  }

  /** The recents table, newest first, read as the app's database holds it. */
  private static List<String> recentPaths() {
    List<String> out = new ArrayList<>();
    // Queries the table through the database's open helper, bypassing the app's code, so the check
    // sees only what was stored.
    try (android.database.Cursor c = FileDatabase.getMainInstance(app()).getOpenHelper().getReadableDatabase()
        .query("SELECT file_path FROM FileInstanceDB ORDER BY time_accessed DESC")) {
      while (c.moveToNext()) out.add(c.getString(0));
    }
    return out;
  }

  /** Runs the main looper until the app's background work makes the condition true. */
  private static void until(BooleanSupplier condition) throws InterruptedException {
    // Ten-second deadline; the condition is checked after each idle and before the deadline, so
    // one that holds at once returns without sleeping.
    long end = System.currentTimeMillis() + 10_000;
    while (true) {
      // Idling runs the callbacks that background threads posted to the main thread, which is how
      // their results reach the views.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) return;
      if (System.currentTimeMillis() > end) throw new AssertionError("condition not met");
      // Sleeping between checks gives background threads time to post their results.
      Thread.sleep(20);
    }
  }

  /** The texts of the views with this id in the rows of a list, grid or recycler view. */
  private static List<String> texts(ViewGroup list, int id) {
    // Adapter views only create rows while laying out: 1080 px wide exactly, up to 4000 px high.
    // Rows beyond that height are not created and are not returned.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
    list.layout(0, 0, 1080, list.getMeasuredHeight());
    List<String> out = new ArrayList<>();
    for (int i = 0; i < list.getChildCount(); i++) {
      TextView t = list.getChildAt(i).findViewById(id);
      // Rows without the id, such as a banner or header, are skipped.
      if (t != null) out.add(t.getText().toString());
    }
    return out;
  }

  /** Taps the picker's row with this label. */
  private static void pick(Activity picker, String label) {
    // The first ListView found depth-first in the picker's window is taken as the file list.
    ListView list = find(picker.getWindow().getDecorView(), ListView.class);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      // Compares the label with the adapter item by equals, so the item must be a string exactly
      // equal to the label, trailing slash included.
      if (label.equals(list.getAdapter().getItem(i))) {
        list.performItemClick(null, i, i);
        return;
      }
    }
    throw new AssertionError("no row " + label);
  }

  private static <T extends View> T find(View v, Class<T> type) {
    // A pre-order search: the view itself first, then each child subtree in order; returns null
    // when nothing matches.
    if (type.isInstance(v)) return type.cast(v);
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        T found = find(((ViewGroup) v).getChildAt(i), type);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** What the system does when a screen started for a result finishes: hands the result back. */
  private static void deliverResult(Activity caller, Activity finished) {
    // Uses the finished screen's own intent as the request intent, with its result code and data,
    // so the caller's shadow can match it to the pending request.
    shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
  }

  @Test
  public void fileAdapterBuiltOnAListPlacesItsBannersAndANullListIsEmpty() {
    ArrayList<FileInstance> files = new ArrayList<>();
    for (String name : new String[] {"a.pdf", "b.pdf", "c.pdf"}) files.add(new FileInstance(name, "/" + name, 1, 1));
    // Banners are placed as the adapter's setValues places them; with these arguments the test
    // expects one after the third file.
    FileInstanceRecyclerViewAdapter adapter = new FileInstanceRecyclerViewAdapter(files, null, 1, "default");
    // Three files and one banner at position 3 make four items.
    assertEquals(4, adapter.getItemCount()); // a banner after the third file, as setValues places it
    assertEquals(FileInstanceRecyclerViewAdapter.TYPE_BANNER_AD, adapter.getItemViewType(3));
    // A null list builds an empty adapter with no items, not one that throws.
    assertEquals(0, new FileInstanceRecyclerViewAdapter(null, null, 1, "default").getItemCount());
  }
}
