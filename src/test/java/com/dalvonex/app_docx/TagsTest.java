/*
 * Exercises the tag features against the app's Room database: the seven default tags, the all-tags
 * and manage screens, the files under one tag, the tag dialog on a file row, and
 * SelectFileActivity's ticks after a deletion. Each test checks both the screens and the stored
 * rows. Rows are read through DaoManager on a background thread with bg, because Room refuses
 * main-thread queries. Screen updates follow background database work, so until drains the main
 * looper and re-checks a condition, while row and find locate views by their visible text. scanned
 * writes real files into Downloads and enters them into DocReaderApplication's lists, as a storage
 * scan would.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.ControlsActivityTwo;
import com.dalvonex.docreadermain.app.DocReaderApplication;
import com.dalvonex.docreadermain.app.FileInstanceContent;
import com.dalvonex.docreadermain.app.ManageTagsActivity;
import com.dalvonex.docreadermain.app.SelectFileActivity;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity;
import com.dalvonex.docreadermain.app.ViewTaggedFilesActivity;
import com.dalvonex.docreadermain.app.data.DaoManager;
import com.dalvonex.docreadermain.app.data.FileDatabase;
import com.dalvonex.docreadermain.app.data.TagsFileInstanceDB;
import com.dalvonex.docreadermain.app.data.TagsInstanceDB;
import com.dalvonex.docreadermain.app.storagedata.StorageDataHelper;
import java.io.File;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J13: the tag screens, the files under a tag, and the file row's tag dialog. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class TagsTest {
  /**
   * The booted application, set again for each test in setUp.
   */
  private Application app;

  @Before
  public void setUp() {
    app = AppRunner.boot();
    // Closes the recents database a previous test left open before dropping its static reference.
    if (FileDatabase.recentsDB != null) FileDatabase.recentsDB.close();
    FileDatabase.recentsDB = null; // a new install has a new database file
  }

  @Test
  public void controlsHomeTagsIconListsDefaultTagsAndManageOpensManageScreen() throws Exception {
    AppRunner runner = new AppRunner();
    runner.start(new Intent(app, ControlsActivityTwo.class));
    // The defaults appear asynchronously once the Controls home starts, and GetAllTags returns
    // them in this order.
    until(() -> tagNames().size() == 7);
    assertEquals(Arrays.asList("Personal", "Office", "Bills", "Travel", "Home", "Car", "Others"), tagNames());

    // Tapping the "Tags" entry must open ViewAllTagsActivity.
    Activity screen = clickText(runner, "Tags");
    assertEquals(ViewAllTagsActivity.class, screen.getClass());
    RecyclerView rows = screen.findViewById(R.id.rv_home_file_tags);
    // Waits for all seven rows and for "0 Files", since no file is tagged yet.
    until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7
        && AppRunner.visibleTexts(screen).containsAll(Arrays.asList("Personal", "0 Files")));
    assertEquals(ManageTagsActivity.class, runner.click("tv_home_tag_manage").getClass());

    // the Controls home starting again adds no second set
    new AppRunner().start(new Intent(app, ControlsActivityTwo.class));
    // A fixed pause gives any second seeding time to run, as there is no event to wait for when
    // nothing should change.
    Thread.sleep(500);
    assertEquals(7, tagNames().size());
  }

  @Test
  @Config(qualifiers = "h1600dp") // room for the default tags and a new one
  public void manageTagsCreatesRenamesAndDeletesOnlyTheNamedTag() throws Exception {
    List<String> defaults = tagNames(); // a new install starts with the default tags
    AppRunner runner = new AppRunner();
    Activity screen = runner.start(new Intent(app, ManageTagsActivity.class));
    EditText name = screen.findViewById(R.id.et_manage_tag_name);

    // A name of only spaces is refused with an error on the field.
    name.setText("   ");
    runner.click("iv_manage_add");
    assertNotNull(name.getError());

    name.setText("Work");
    runner.click("iv_manage_add");
    until(() -> tagNames().contains("Work") && row(screen, "Work") != null);
    // The new tag is the eighth, after the seven defaults, so index 7 holds its id.
    long workId = bg(() -> DaoManager.GetAllTags(db()).get(7).id);

    // The edit icon loads the tag's name into the field, and the same add button then saves the
    // change as a rename.
    row(screen, "Work").findViewById(R.id.iv_item_tag_edit).performClick();
    assertEquals("Work", name.getText().toString());
    name.setText("Job");
    runner.click("iv_manage_add");
    until(() -> tagNames().size() == 8 && tagNames().get(7).equals("Job") && row(screen, "Job") != null);
    // The renamed row keeps the same id, so the tag was updated rather than added again.
    assertEquals(workId, (long) bg(() -> DaoManager.GetAllTags(db()).get(7).id));

    row(screen, "Job").findViewById(R.id.iv_item_tag_delete).performClick();
    // Deleting Job brings the list back to exactly the defaults.
    until(() -> tagNames().equals(defaults));

    View car = row(screen, "Car").findViewById(R.id.iv_item_tag_delete);
    car.performClick();
    car.performClick(); // a second tap before the list refreshes
    Thread.sleep(300);
    // Six tags with Others still present means only Car was removed, and the second tap removed no
    // other tag.
    until(() -> tagNames().size() == 6 && row(screen, "Car") == null);
    assertTrue(tagNames().contains("Others"));
    assertNotNull(row(screen, "Others"));
  }

  @Test
  public void taggedFilesAddThroughSelectFileOpenAndRemoveKeepingOtherTags() throws Exception {
    // Two files are registered, and a.pdf is also put under Bills, so the test can show that
    // Office changes leave that link alone.
    File a = scanned("a.pdf");
    File b = scanned("b.txt");
    Long bills = tagId("Bills");
    bg(() -> { DaoManager.InsertTagFileEntry(db(), bills, "Bills", a.getName(), a.getAbsolutePath(), true); return null; });

    AppRunner runner = new AppRunner();
    Activity all = runner.start(new Intent(app, ViewAllTagsActivity.class));
    until(() -> row(all, "Office") != null);
    // Tapping the Office row must open ViewTaggedFilesActivity.
    row(all, "Office").performClick();
    Activity tagged = runner.settle();
    assertEquals(ViewTaggedFilesActivity.class, tagged.getClass());

    addThroughSelectFile(tagged, "a.pdf", "b.txt");
    until(() -> row(tagged, "a.pdf") != null && row(tagged, "b.txt") != null);
    RecyclerView files = tagged.findViewById(R.id.rv_tagged_files);
    RecyclerView.Adapter<?> before = files.getAdapter();
    addThroughSelectFile(tagged, "a.pdf"); // already under the tag: counted once
    // Waiting for a new adapter is how the test knows the repeated add was handled.
    until(() -> files.getAdapter() != before); // the list is reloaded
    assertEquals(tagged.getString(R.string.doc_exists_in_selected_tag), ShadowToast.getTextOfLatestToast());
    // Office keeps one link per file, and the Bills link of a.pdf is untouched.
    assertEquals(2, (long) bg(() -> DaoManager.GetTagsCount(db(), "Office")));
    assertEquals(1, (long) bg(() -> DaoManager.GetTagsCount(db(), "Bills")));

    row(tagged, "a.pdf").performClick();
    Intent open = shadowOf(tagged).getNextStartedActivity();
    // Tapping a file row starts an intent carrying the file's own URI.
    assertEquals(Uri.fromFile(a), open.getData());

    View delete = row(tagged, "a.pdf").findViewById(R.id.iv_item_delete);
    delete.performClick();
    delete.performClick(); // a second tap before the list refreshes
    Thread.sleep(300);
    // The double tap removes a single link: Office keeps b.txt, and Bills still counts a.pdf.
    until(() -> bg(() -> DaoManager.GetTagsCount(db(), "Office")) == 1 && row(tagged, "a.pdf") == null);
    assertNotNull(row(tagged, "b.txt"));
    assertEquals(1, (long) bg(() -> DaoManager.GetTagsCount(db(), "Bills")));
    assertEquals("b.txt", bg(() -> DaoManager.GetSelectedFiles(db(), tagId("Office")).get(0).fileTitle));
  }

  @Test
  public void renamedTagKeepsItsFilesAndDeletedTagsLinksCountForNoNewTag() throws Exception {
    // Links are counted by tag name. After EditTagEntry renames the tag with this id, its link
    // counts under Work and no longer under Office.
    Long office = tagId("Office");
    bg(() -> { DaoManager.InsertTagFileEntry(db(), office, "Office", "a.pdf", "/x/a.pdf", true); return null; });
    bg(() -> { DaoManager.EditTagEntry(db(), office, "Work"); return null; });
    assertEquals(1, (long) bg(() -> DaoManager.GetTagsCount(db(), "Work")));
    assertEquals(0, (long) bg(() -> DaoManager.GetTagsCount(db(), "Office")));

    // Deleting Work and adding a new tag of the same name gives a count of 0, so the old tag's
    // links do not carry over to the new one.
    bg(() -> { DaoManager.DeleteTagEntry(db(), "Work"); return null; });
    insertTags("Work");
    assertEquals(0, (long) bg(() -> DaoManager.GetTagsCount(db(), "Work")));
  }

  @Test
  public void fileRowTagDialogTicksEveryTagOfTheFileAndSavesTheTicks() throws Exception {
    // Grants all-files access before opening the file list.
    shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
    File a = scanned("a.pdf");
    for (String tag : new String[] {"Office", "Bills"}) {
      Long id = tagId(tag);
      bg(() -> { DaoManager.InsertTagFileEntry(db(), id, tag, a.getName(), a.getAbsolutePath(), true); return null; });
    }

    Activity list = new AppRunner().start(new Intent(app, ActivityFileList.class).setAction("show_files").putExtra("type", ".pdf"));
    until(() -> row(list, "a.pdf") != null);
    row(list, "a.pdf").findViewById(R.id.textViewOptions).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    // The popup is not clicked through the UI; its listener is called with the select-tag item
    // directly.
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_select_tag));

    Dialog dialog = ShadowDialog.getLatestDialog();
    // The dialog fills its boxes asynchronously, so the test waits for Travel to appear.
    until(() -> checkBox(dialog, "Travel") != null);
    assertTrue(checkBox(dialog, "Office").isChecked());
    assertTrue(checkBox(dialog, "Bills").isChecked());
    assertFalse(checkBox(dialog, "Travel").isChecked());

    // Unticks Bills and ticks Travel. Saving must leave exactly Office and Travel, compared in
    // sorted order.
    checkBox(dialog, "Bills").performClick();
    checkBox(dialog, "Travel").performClick();
    dialog.findViewById(R.id.btn_dialog_tag_select).performClick();
    until(() -> tagsOf(a).equals(Arrays.asList("Office", "Travel")));
  }

  // ---- helpers ----

  private static FileDatabase db() {
    // The main database instance for Robolectric's current application, which each helper reads
    // through.
    return FileDatabase.getMainInstance(org.robolectric.RuntimeEnvironment.getApplication());
  }

  /** Room refuses queries on the main thread, so the test reads the database off it. */
  private static <T> T bg(Callable<T> call) throws Exception {
    // Each call runs on a new single-thread executor and blocks for the result; a failure inside
    // the call comes back as an ExecutionException.
    return Executors.newSingleThreadExecutor().submit(call).get();
  }

  private static List<String> tagNames() throws Exception {
    List<String> names = new ArrayList<>();
    for (TagsInstanceDB t : bg(() -> DaoManager.GetAllTags(db()))) names.add(t.tagName);
    return names;
  }

  private static Long tagId(String name) throws Exception {
    // Returns the first tag whose name matches exactly, or null when none does.
    for (TagsInstanceDB t : bg(() -> DaoManager.GetAllTags(db()))) if (t.tagName.equals(name)) return t.id;
    return null;
  }

  private static List<String> tagsOf(File f) throws Exception {
    List<String> names = new ArrayList<>();
    // Collects the names of each tag linked to this file's name and path.
    for (TagsFileInstanceDB t : bg(() -> DaoManager.GetSpecificSelectedTag(db(), f.getName(), f.getAbsolutePath()))) names.add(t.tagName);
    // Sorting in natural order keeps the comparison independent of insertion order.
    names.sort(null);
    return names;
  }

  private static void insertTags(String... names) throws Exception {
    // Inserts each name as a new tag with a null id, one bg call per name.
    for (String n : names) bg(() -> { DaoManager.InsertNewTag(db(), new TagsInstanceDB(null, n, "", false)); return null; });
  }

  /** A file in the phone's Download folder, entered in the app's lists as the storage scan does. */
  private static File scanned(String name) throws Exception {
    DocReaderApplication lists = DocReaderApplication.getInstance();
    // The lists are created only when absent, so repeated calls in one test add to the same lists.
    if (lists.fileNames == null) { // the lists a scan starts with
      lists.fileNames = new ArrayList<>();
      lists.pdfFiles = new ArrayList<>();
      lists.txtFiles = new ArrayList<>();
    }
    File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    f.getParentFile().mkdirs();
    // Writes "text of " plus the name, e.g. "text of a.pdf", so the file has a real length and
    // time.
    Files.write(f.toPath(), ("text of " + name).getBytes());
    StorageDataHelper.addFile(name, new FileInstanceContent.FileInstance(name, f.getAbsolutePath(), f.length(), f.lastModified()));
    return f;
  }

  /** The FAB, SelectFileActivity with these files ticked, and its result back to the tag screen. */
  private static void addThroughSelectFile(Activity tagged, String... names) throws Exception {
    // The FAB starts SelectFileActivity for a result; the request keeps the intent the tag screen
    // sent.
    tagged.findViewById(R.id.fab_tagged_new_files).performClick();
    ShadowActivity.IntentForResult request = shadowOf(tagged).getNextStartedActivityForResult();
    // The picker is built from that intent by hand, and idle lets its list load before rows are
    // tapped.
    Activity select = Robolectric.buildActivity(SelectFileActivity.class, request.intent).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    for (String n : names) row(select, n).performClick();
    select.findViewById(R.id.action).performClick();
    // The picker's result code and intent go back to the tag screen as the answer to its request.
    shadowOf(tagged).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
  }

  /** The list row (RecyclerView item) that shows this text, or null. */
  private static View row(Activity a, String text) {
    // Climbs from the text to the direct child of a RecyclerView; the result is null if the text
    // is not shown or not inside a list.
    View v = find(a.getWindow().getDecorView(), text);
    while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
    return v;
  }

  private static CheckBox checkBox(Dialog d, String text) {
    // Only a CheckBox that carries the text itself counts; any other match gives null.
    View v = find(d.getWindow().getDecorView(), text);
    return v instanceof CheckBox ? (CheckBox) v : null;
  }

  private static View find(View v, String text) {
    // Searches depth-first in child order, and a view that is not shown ends the search of its
    // subtree.
    if (!v.isShown()) return null;
    // Skips EditText so typed input, such as "Work" in the manage field, is never taken for a list
    // row; the text must match exactly.
    if (v instanceof TextView && !(v instanceof EditText) && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** Clicks the clickable view around this text on the top screen, then follows the app. */
  private static Activity clickText(AppRunner runner, String text) throws Exception {
    // Climbs from the text to the nearest view with a click listener, taps it, and returns the
    // screen the app settles on.
    View v = find(runner.top().getWindow().getDecorView(), text);
    while (v != null && !v.hasOnClickListeners()) v = (View) v.getParent();
    v.performClick();
    return runner.settle();
  }

  /**
   * Like a BooleanSupplier, but allowed to throw, since checks call bg.
   */
  interface Check { boolean ok() throws Exception; }

  /** The app's database work runs on background threads: run the main looper until it shows. */
  private static void until(Check check) throws Exception {
    // Makes up to 200 passes 25 ms apart, about five seconds, draining the main looper before each
    // check.
    for (int i = 0; i < 200; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      if (check.ok()) return;
      Thread.sleep(25);
    }
    throw new AssertionError("timed out");
  }

  @Test
  public void selectFileTicksTheTappedFileAfterARowAboveIsDeleted() throws Exception {
    for (String name : new String[] {"a.pdf", "b.pdf", "c.pdf"}) scanned(name);
    // Gives a, b and c the values 3, 2 and 1 ('d' minus the first letter), so they are listed
    // newest first.
    for (FileInstanceContent.FileInstance f : DocReaderApplication.getInstance().pdfFiles) f.dateModified = 'd' - f.title.charAt(0); // a, b, c: newest first
    // KEY_FORMAT ".pdf" makes the picker list the pdf files.
    Activity select = Robolectric.buildActivity(SelectFileActivity.class,
        new Intent(app, SelectFileActivity.class).putExtra(com.dalvonex.docreadermain.app.Consts.KEY_FORMAT, ".pdf")).setup().get();
    until(() -> row(select, "a.pdf") != null);
    row(select, "a.pdf").findViewById(R.id.textViewOptions).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    // Deletes a.pdf through the row's popup and then confirms the dialog.
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.action_delete_files));
    ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    until(() -> row(select, "a.pdf") == null);

    // With a's row gone, c.pdf sits where b.pdf was; tapping it must tick c and leave b unticked.
    row(select, "c.pdf").performClick();
    until(() -> ((CheckBox) row(select, "c.pdf").findViewById(R.id.selected)).isChecked());
    assertFalse(((CheckBox) row(select, "b.pdf").findViewById(R.id.selected)).isChecked());
  }
}
