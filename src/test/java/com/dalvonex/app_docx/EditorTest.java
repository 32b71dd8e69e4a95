/*
 * Exercises the document editor activity end to end under Robolectric. Each test writes a small
 * file into the emulated Downloads folder, starts the editor on it through a content URI (or
 * through the shared creation helpers for a new file), clicks views by id and checks what is
 * visible. Most helpers that click then idle the main looper, so posted work runs before the next
 * check. waitFor polls for work that finishes on other threads. Premium status lives in a shared
 * singleton, so it is reset after every test, and reflection reads DocumentView fields that have
 * no getter.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.artifex.sonui.editor.DocumentView;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb.FileDatabase;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao;
import com.dalvonex.a1officecloudmodule.share.ShareFileHelper;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity;
import com.dalvonex.docreadermain.utils.CommonCodeUtils;
import com.dalvonex.pdfviewer.MainActivityPdfviewer_;
import com.example.artifactsdk.R;
import com.example.artifactsdk.activity.DocViewActivity;
import com.obbetra.signature.ESignatureActivity;
import com.selrivio.subs_module.model.ProUserData;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J42 the document editor (DocViewActivity and its handlers) over the document SDK's stand-in. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class EditorTest {
  /**
   * Body text the editor is expected to show for report(). Each paragraph is followed by a
   * newline, matching other checks in this class such as "Second\n" for a one-paragraph file.
   */
  private static final String REPORT = "Quarterly report\nSales rose in the north.\n";
  /**
   * Set by AppRunner.boot() before each test; used for intents, FileProvider URIs, system services
   * and the shadow of started activities.
   */
  private Application app;
  /**
   * A fresh runner per test starts activities and settles on the one in front.
   */
  private AppRunner runner;

  @Before
  public void phone() {
    // Booted before anything else, because open and newFile need app to build intents and URIs.
    app = AppRunner.boot();
    runner = new AppRunner();
  }

  @After
  public void unpaid() {
    // Two tests turn premium on in the shared singleton; turning it off here keeps that from
    // reaching later tests such as the paywall one.
    ProUserData.INSTANCE.makeUserPremium("test", false);
  }

  @Test
  public void quickToolsOpenANewFileAndAnExistingOneShowsItsText() throws Exception {
    // Goes through a ViewAllTagsActivity host and the creation helper, as the app does, instead of
    // opening a file directly.
    DocViewActivity a = newFile(".docx");
    assertEquals("Untitled Document.docx", ((TextView) a.findViewById(R.id.txtFileName)).getText().toString());
    assertTrue(shown(a.tlMenus) && shown(a.imagedit)); // pages loaded, document completed
    // The file is rebuilt in Downloads on each call, so its text is exactly REPORT.
    assertEquals(REPORT, text(open(report())));
  }

  @Test
  public void aProtectedPdfAsksForItsPasswordUntilRightAndAnUnreadableFileClosesTheEditor() throws Exception {
    // Three bytes are not a zip, so the document cannot be read and the editor is expected to
    // finish at once.
    assertTrue(open(file("broken.docx", new byte[] {1, 2, 3})).isFinishing());
    // PDFBox on Android needs its resource loader set up with a context before documents are
    // created or saved.
    PDFBoxResourceLoader.init(app);
    File pdf = new File(dir(), "locked.pdf");
    try (PDDocument d = new PDDocument()) {
      d.addPage(new PDPage());
      // A user password is set, so opening the file needs that password; the default
      // AccessPermission leaves the permissions themselves unrestricted.
      d.protect(new StandardProtectionPolicy("owner", "sesame", new AccessPermission()));
      d.save(pdf);
    }
    DocViewActivity a = open(pdf);
    // The tabs stay hidden while the password prompt is pending.
    assertFalse(shown(a.tlMenus));
    // enter asserts that the latest alert dialog is showing, so the next call only passes if the
    // wrong entry brought up a prompt again.
    enter("wrong");
    enter("sesame"); // asked again
    assertTrue(shown(a.tlMenus));
  }

  @Test
  public void menuTabsShowTheirSubMenuReselectTogglesItAndFullScreenHidesTheBars() throws Exception {
    DocViewActivity a = open(report());
    // Tab 1 is the Home tab: selecting it shows the Home sub-menu and hides the File one.
    a.tlMenus.getTabAt(1).select();
    assertTrue(shown(a.findViewById(R.id.llMenuHome)) && !shown(a.findViewById(R.id.llMenuFile)));
    // Selecting the already-selected tab hides the editor actions; the third select shows them
    // again.
    a.tlMenus.getTabAt(1).select();
    assertFalse(shown(a.ltEditorActions));
    a.tlMenus.getTabAt(1).select();
    assertTrue(shown(a.ltEditorActions));
    click(a, R.id.imvFullScreen);
    // Full screen hides both the toolbar and the tab strip, and leaving it restores the Home menu
    // as well as the toolbar.
    assertFalse(shown(a.toolbar) || shown(a.tlMenus));
    click(a, R.id.imvExitFullScreen);
    assertTrue(shown(a.toolbar) && shown(a.findViewById(R.id.llMenuHome)));
  }

  @Test
  public void searchMovesTheSelectionToNextAndPreviousWrappingAroundAndClearEmptiesIt() throws Exception {
    // The text becomes "north wind\ngo north\n". The second match starts at 11 ("north wind" plus
    // its newline) + 3 ("go ") = 14.
    DocViewActivity a = open(docx("notes.docx", "north wind", "go north"));
    click(a, R.id.imvSearch);
    // Forward search stays disabled while the query is empty.
    assertFalse(a.imvSearchForward.isEnabled());
    // A capitalised query still matches the lowercase text, as the offsets below show.
    a.eTextSearch.setText("North");
    assertTrue(a.imvClear.isEnabled() && a.imvSearchPrev.isEnabled() && a.imvSearchForward.isEnabled());
    for (int at : new int[] {0, 14, 0}) { // the third wraps to the top
      click(a, R.id.imvSearchForward);
      assertEquals(at, body(a).getSelectionStart());
    }
    click(a, R.id.imvSearchPrev); // and back to the end
    assertEquals(14, body(a).getSelectionStart());
    // Clearing empties the query and disables the search arrows again.
    click(a, R.id.imvClear);
    assertEquals("", a.eTextSearch.getText().toString());
    assertFalse(a.imvSearchForward.isEnabled());
  }

  @Test
  public void textToolsWorkOnTheSelectionAndDrawModeTakesColourAndThickness() throws Exception {
    DocViewActivity a = open(report());
    // Offsets 0 to 9 select "Quarterly".
    body(a).setSelection(0, 9);
    click(a, R.id.imvBold);
    assertTrue(a.mDocumentView.getSelectionIsBold() && a.findViewById(R.id.imvBold).isSelected());
    click(a, R.id.imvFontPlus);
    // One step up is expected to give 18 points for the selection.
    assertEquals(18f, a.mDocumentView.getSelectionFontSize(), 0);
    click(a, R.id.llFontName);
    // Picks the third entry of the font list dialog.
    pick(2);
    assertEquals("Courier New", a.txtFontName.getText().toString());
    click(a, R.id.imvCopy);
    // The copy reaches the system clipboard with exactly the selected word.
    assertEquals("Quarterly", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    // Deleting the selection leaves " report…", and adding text puts "abcdefg" in front, giving
    // "abcdefg report".
    click(a, R.id.imvDeleteText);
    click(a, R.id.imvAddText);
    assertTrue(text(a).startsWith("abcdefg report"));
    // Selects the seven inserted characters, so deselecting has something to clear.
    body(a).setSelection(0, 7);
    click(a, R.id.imvDeselect);
    assertEquals("", a.mDocumentView.getSelectedText());

    click(a, R.id.imvDraw);
    assertTrue(a.mDocumentView.isDrawModeOn() && a.findViewById(R.id.imvDraw).isSelected());
    click(a, R.id.llLineColor);
    pick(1);
    // PorterDuffColorFilter compares by colour and mode, so the second list entry must tint the
    // line icon green.
    assertEquals(new PorterDuffColorFilter(a.getColor(R.color.editor_line_green), PorterDuff.Mode.SRC_IN), a.imgLineColor.getColorFilter());
    click(a, R.id.imvLineThickness);
    pick(2);
    // The third thickness entry sets the private field to 24, which no view shows.
    assertEquals(24f, stateOf(a, "lineThickness"));
    click(a, R.id.imvDraw);
    assertFalse(a.mDocumentView.isDrawModeOn());
  }

  @Test
  public void aSheetFreezesItsFirstRowOrColumnUntilUnfrozenAndSlidesListTheirPages() throws Exception {
    DocViewActivity a = newFile(".xlsx");
    // For a sheet, tab 4 is labelled Sheet.
    assertEquals("Sheet", a.tlMenus.getTabAt(4).getText().toString());
    click(a, R.id.imvFreezeRow);
    // Freezing the first row shows the unfreeze button and sets the view's row flag.
    assertTrue(shown(a.unfreeze) && (boolean) stateOf(a, "firstRowFrozen"));
    click(a, R.id.unfreeze);
    assertFalse(shown(a.unfreeze) || (boolean) stateOf(a, "firstRowFrozen"));
    assertEquals(-1, stateOf(a, "frozenCell")); // unfreezing froze nothing else
    click(a, R.id.imvFreezeColumn);
    assertTrue(shown(a.unfreeze) && (boolean) stateOf(a, "firstColumnFrozen"));

    DocViewActivity s = newFile(".ppt");
    // The .ppt extension is passed through to the creation helper, and tab 4 becomes Slides.
    assertEquals("Slides", s.tlMenus.getTabAt(4).getText().toString());
    click(s, R.id.llShowPages);
    assertTrue(s.mDocumentView.isPageListVisible());
    assertEquals("Hide pages", s.txtShowPages.getText().toString());
    // Switching to Home hides the page list and resets the label.
    s.tlMenus.getTabAt(1).select();
    assertFalse(s.mDocumentView.isPageListVisible());
    assertEquals("Show pages", s.txtShowPages.getText().toString());
  }

  @Test
  public void anImageAndAnotherFileComeFromTheSystemPickers() throws Exception {
    DocViewActivity a = open(report());
    click(a, R.id.imvImage);
    // The picker is wrapped in a chooser, so the image intent sits in its EXTRA_INTENT.
    IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(101, pick.requestCode);
    assertEquals("image/*", ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
    // Delivering the result inserts a placeholder naming the image's last path segment at the
    // start of the text.
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/photo.jpg")));
    assertEquals("[Image: photo.jpg]" + REPORT, text(a));

    // Opening another file finishes this editor and starts a new one for the chosen file.
    click(a, R.id.llOpenFile);
    pick = shadowOf(a).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
    shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(docx("b.docx", "Second"))));
    assertTrue(a.isFinishing());
    // started() returns the queued intent that is then launched through the runner.
    assertEquals("Second\n", text((DocViewActivity) runner.start(started())));
  }

  @Test
  public void undoRestoresTheTextBeforeAnEditAndRedoAppliesItAgain() throws Exception {
    DocViewActivity a = open(report());
    // The added text always goes in front of the body.
    click(a, R.id.imvAddText);
    assertEquals("abcdefg" + REPORT, text(a));
    click(a, R.id.imvUndo);
    assertEquals(REPORT, text(a));
    // Redo becomes available only after an undo.
    assertTrue(a.findViewById(R.id.imvRedo).isEnabled());
    click(a, R.id.imvRedo);
    assertEquals("abcdefg" + REPORT, text(a));
  }

  @Test
  public void aPremiumUserSavesSharesPrintsAndSavesAsPdfAndTheSavedFilesReopen() throws Exception {
    ProUserData.INSTANCE.makeUserPremium("test", true); // test-only: the billing stand-in never pays
    File doc = report();
    DocViewActivity a = open(doc);
    click(a, R.id.imvAddText);
    // Saving runs off the main thread, so the test waits for the modified flag to clear.
    tool(a, "Save");
    waitFor(() -> !a.mDocumentView.isDocumentModified());
    // Reopening reads the file from disk, which proves the edit was written.
    assertEquals("abcdefg" + REPORT, text(open(doc)));
    tool(a, "Share"); // saved, so no gate
    // The share sheet is a field of the shared helper, read after Share has run.
    Dialog sheet = ShareFileHelper.getInstance().bottomSheetDialog;
    assertEquals("report.docx", ((TextView) sheet.findViewById(R.id.txtShareFileName)).getText().toString());
    tool(a, "Print");
    // Print leaves the share sheet up and opens no paywall dialog for a premium user.
    assertTrue(sheet.isShowing() && a.getEditFileDialog() == null);

    // Save as PDF writes into the document's folder and then asks whether to open the result.
    saveAs(a);
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick(); // Open Now
    // The positive button moves on to the PDF viewer.
    assertEquals(MainActivityPdfviewer_.class, runner.settle().getClass());
    // In the PDF the inserted text runs into the first line with no break.
    assertTrue(text(open(new File(dir(), "testFile.pdf"))).contains("abcdefgQuarterly report"));

    saveAs(open(doc)); // again in that folder: the next free name
    // With testFile.pdf already there, the next name is "testFile (1).pdf".
    waitFor(() -> new File(dir(), "testFile (1).pdf").exists());
    // This URI comes with no filePath extra, so the PDF is expected in the app's files folder.
    Uri sent = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", doc);
    saveAs((DocViewActivity) runner.start(new Intent(app, DocViewActivity.class).setData(sent))); // no path
    waitFor(() -> new File(app.getFilesDir(), "testFile.pdf").exists());
  }

  @Test
  public void aSaveThatFailsIsNotReportedAsSaved() throws Exception {
    ProUserData.INSTANCE.makeUserPremium("test", true); // test-only: the billing stand-in never pays
    File trip = new File(dir(), "trip");
    trip.mkdirs();
    // docx resolves the name against Downloads, so the file sits in the new trip folder.
    File doc = docx("trip/plan.docx", "Day one");
    DocViewActivity a = open(doc);
    click(a, R.id.imvAddText);
    assertTrue(doc.delete() && trip.delete()); // its folder was removed while it was open
    tool(a, "Save");
    // The failure toast arrives from background work, so the test polls for it.
    waitFor(() -> a.getString(R.string.filenotDocSaved).equals(ShadowToast.getTextOfLatestToast()));
    // The success toast must never have been shown, not merely been replaced.
    assertFalse(ShadowToast.showedToast(a.getString(R.string.fileDocSaved)));
  }

  @Test
  public void afterAnEditAnUnpaidUserGetsThePaywallOrAdOfferInsteadOfSaveShareAndPrint() throws Exception {
    File doc = report();
    // Raw bytes are kept to prove later that nothing was written.
    byte[] before = Files.readAllBytes(doc.toPath());
    Dialog sheet = ShareFileHelper.getInstance().bottomSheetDialog;
    DocViewActivity a = open(doc);
    click(a, R.id.imvAddText);
    // Each tool is gated the same way after an edit. Share offers purchase, and the others offer
    // an ad.
    for (String t : new String[] {"Save", "Save as PDF", "Share", "Print"}) {
      tool(a, t);
      assertTrue(t, a.getEditFileDialog().isShowing());
      // Either button must dismiss the dialog and clear the activity's reference to it.
      a.getEditFileDialog().findViewById(t.equals("Share") ? R.id.btnEditPurchase : R.id.btnEditWatchAd).performClick();
      idle();
      assertNull(a.getEditFileDialog());
    }
    // Gives any background work time to run, so a write it made would show in the checks below.
    Thread.sleep(300);
    idle();
    assertArrayEquals(before, Files.readAllBytes(doc.toPath()));
    assertFalse(new File(dir(), "report.pdf").exists());
    // The same sheet instance means Share built no new share sheet.
    assertEquals(sheet, ShareFileHelper.getInstance().bottomSheetDialog);
  }

  @Test
  public void theLabelButtonPutsTheFileUnderANewLabel() throws Exception {
    File doc = report();
    click(open(doc), R.id.llLabel);
    waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
    // The label list opens first, and its neutral button asks for a new label.
    ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_NEUTRAL).performClick(); // New label
    idle();
    enter("Work");
    TagsDao dao = FileDatabase.getMainInstance(app).tagsDao();
    // The queries run on a separate thread through inBackground, and waitFor repeats them until
    // the tag exists and holds the file's path.
    waitFor(() -> inBackground(() -> dao.getTagByName("Work") != null
        && dao.getFileInTag(dao.getTagByName("Work").id, doc.getPath()) != null));
  }

  @Test
  public void editButtonESignStoragePermissionAndBackWorkAsCoded() throws Exception {
    // For a document opened this way, the edit button starts a store page intent.
    click(open(report()), R.id.imagedit);
    assertEquals("market://details?id=com.example.docxviewer", started().getDataString());
    DocViewActivity p = newFile(".pdf");
    click(p, R.id.llESign);
    // E-sign starts its activity later, so the test waits until an intent is queued.
    waitFor(() -> shadowOf(p).peekNextStartedActivity() != null);
    assertEquals(ESignatureActivity.class.getName(), started().getComponent().getClassName());

    DocViewActivity w = open(new File(dir(), "later.docx")); // not there yet, so it can't be read
    // A file that cannot be read shows the allow-access panel instead of the document.
    assertTrue(shown(w.findViewById(R.id.llAllowAccess)));
    click(w, R.id.btnAllowAccess);
    IntentForResult settings = shadowOf(w).getNextStartedActivityForResult();
    // The button sends the user to the app's details screen and expects a result.
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
    // The file is created before the result arrives, so the retry on return can read it.
    docx("later.docx", "Now readable");
    shadowOf(w).receiveResult(settings.intent, Activity.RESULT_OK, null);
    idle();
    assertEquals("Now readable\n", text(w));

    click(w, R.id.imvSearch);
    w.onBackPressed(); // closes the search bar first
    assertFalse(w.isFinishing());
    // The second back press asks to exit, and button1 is the dialog's positive button.
    w.onBackPressed();
    idle();
    ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // exit: yes
    assertTrue(w.isFinishing());
  }

  /**
   * Only the four listed extensions start an editor; each helper starts it from the host activity,
   * and the runner then yields it.
   */
  private DocViewActivity newFile(String ext) throws Exception {
    Activity host = runner.start(new Intent(app, ViewAllTagsActivity.class));
    CommonCodeUtils tools = CommonCodeUtils.getInstance();
    if (ext.equals(".docx")) tools.createUntitledDocumentAndOpenDocEditor(host);
    if (ext.equals(".xlsx")) tools.createUntitledSpreadSheetAndOpenEditor(host);
    if (ext.equals(".ppt")) tools.createPPTAndOpenEditor(host, ext);
    if (ext.equals(".pdf")) tools.createUntitledPDFAndOpenPDFToolsEditor(host);
    return (DocViewActivity) runner.settle();
  }

  /** Starts the editor as CommonCodeUtils does. */
  private DocViewActivity open(File f) throws Exception {
    // The authority is the package name plus ".provider"; FileProvider rejects files outside its
    // configured roots.
    Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", f);
    // The extras match what the app passes when it opens a file; the save tests rely on filePath
    // to locate the folder.
    return (DocViewActivity) runner.start(new Intent(app, DocViewActivity.class).setData(uri)
        .putExtra("filePath", f.getPath()).putExtra("openedFrom", "test").putExtra("placementId", "edit_docx_android"));
  }

  /** The intent started last; the others are dropped. */
  private Intent started() {
    // Takes the first queued intent, then empties the queue so later calls see only new starts.
    Intent last = shadowOf(app).getNextStartedActivity();
    // The empty body pops intents until none are left.
    while (shadowOf(app).getNextStartedActivity() != null) { }
    return last;
  }

  private static boolean inBackground(Callable<Boolean> query) {
    try {
      // Each call uses a new single-thread executor and blocks on the result; checked failures are
      // rethrown unchecked.
      return Executors.newSingleThreadExecutor().submit(query).get();
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static void idle() {
    // Runs every task already due on the main looper, including ones posted while running.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void waitFor(BooleanSupplier done) throws InterruptedException {
    // Polls for up to ten seconds, sleeping 20 ms and idling the main looper each round so results
    // posted there can arrive.
    for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
      idle();
    }
  }

  private static void click(Activity a, int id) {
    a.findViewById(id).performClick();
    idle();
  }

  private static void tool(DocViewActivity a, String name) {
    RecyclerView row = a.findViewById(R.id.editorToolsRecycler);
    // Only children the RecyclerView has laid out are searched, and each must be a TextView.
    for (int i = 0; i < row.getChildCount(); i++) {
      if (((TextView) row.getChildAt(i)).getText().toString().equals(name)) {
        row.getChildAt(i).performClick();
        idle();
        return;
      }
    }
    throw new AssertionError("no tool " + name);
  }

  private static void saveAs(DocViewActivity a) {
    click(a, R.id.imvMore);
    // The last click is not idled; callers wait for its result instead.
    ShadowDialog.getLatestDialog().findViewById(R.id.llSaveAs).performClick();
  }

  private static void pick(int item) {
    // Clicks the list item at the given position, passing the position as its id.
    find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class).performItemClick(null, item, item);
    idle();
  }

  private static void enter(String text) {
    android.app.AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(d.isShowing());
    // Fills the first EditText in the dialog, then confirms with the positive button.
    find(d.getWindow().getDecorView(), EditText.class).setText(text);
    d.getButton(Dialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  private static boolean shown(View v) {
    // Checks only the view's own visibility, not whether a parent hides it.
    return v.getVisibility() == View.VISIBLE;
  }

  private static EditText body(DocViewActivity a) {
    // The first EditText found depth-first inside the document view holds the body text.
    return find(a.mDocumentView, EditText.class);
  }

  private static String text(DocViewActivity a) {
    return body(a).getText().toString();
  }

  private static <T extends View> T find(View v, Class<T> type) {
    // Depth-first search that checks the view itself before its children; returns null when
    // nothing matches.
    if (type.isInstance(v)) return type.cast(v);
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      T found = find(((ViewGroup) v).getChildAt(i), type);
      if (found != null) return found;
    }
    return null;
  }

  /** What the document view was told but doesn't show. */
  private static Object stateOf(DocViewActivity a, String name) throws Exception {
    // Looks only at fields declared on DocumentView itself and throws if the name is absent.
    Field f = DocumentView.class.getDeclaredField(name);
    f.setAccessible(true);
    return f.get(a.mDocumentView);
  }

  private static File dir() {
    File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    // Creates the Downloads folder on first use; later calls leave it as it is.
    dir.mkdirs();
    return dir;
  }

  private static File file(String name, byte[] bytes) throws Exception {
    // Overwrites any existing file of that name and returns it.
    return Files.write(new File(dir(), name).toPath(), bytes).toFile();
  }

  private static File report() throws Exception {
    return docx("report.docx", "Quarterly report", "Sales rose in the north.");
  }

  private static File docx(String name, String... paragraphs) throws Exception {
    // Builds a minimal docx, a zip holding only word/document.xml, with one paragraph per
    // argument; the text goes in unescaped.
    StringBuilder xml = new StringBuilder("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>");
    for (String p : paragraphs) xml.append("<w:p><w:r><w:t>").append(p).append("</w:t></w:r></w:p>");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("word/document.xml"));
      // Closes the XML here and writes it in the platform default charset.
      zip.write(xml.append("</w:body></w:document>").toString().getBytes());
    }
    return file(name, bytes.toByteArray());
  }
}
