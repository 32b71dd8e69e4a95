/*
 * Tests the cloud drive (sign-in, file uploads, folders, history, all files) and sharing by link,
 * through the real activities on a signed-in Firebase user. Test files are made at a chosen size
 * in external Download and uploaded by answering the document picker with their media-provider
 * Uri. Results are checked in Firestore under documents/<uid>, in the storage folder under the
 * app's files, in list adapters and in toasts. Uploads and the share server answer on other
 * threads, so until() alternates main-looper idling with real sleeps. The uid field, set by
 * signedIn, keys every document and stored-file lookup.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvonex.a1officecloudmodule.History.HistoryActivity;
import com.dalvonex.a1officecloudmodule.R;
import com.dalvonex.a1officecloudmodule.firebasetest.AddFolderActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.CloudLoginActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.CommonFunctions;
import com.dalvonex.a1officecloudmodule.firebasetest.ContentActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.FolderContentActivity;
import com.dalvonex.a1officecloudmodule.firebasetest.ViewAllFilesActivity;
import com.dalvonex.a1officecloudmodule.folderModel.FolderA1Doc;
import com.dalvonex.a1officecloudmodule.model.A1Doc;
import com.dalvonex.a1officecloudmodule.model.Consts;
import com.dalvonex.a1officecloudmodule.model.DocsFirebaseAdapter;
import com.dalvonex.a1officecloudmodule.share.ShareFileActivity;
import com.dalvonex.a1officecloudmodule.share.ShareFileHelper;
import com.dalvonex.a1officecloudmodule.share.ShareHelper;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;
import com.firebase.ui.firestore.FirestoreRecyclerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.auth.LocalIdToken;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sharelink.server.ShareLinkServer;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** J27-J31: the cloud drive (sign-in, files, folders, history, all files) and sharing by link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class CloudTest {
  /**
   * JUnit makes a new instance per test, so each test follows its screens with its own runner.
   */
  private final AppRunner runner = new AppRunner();
  /**
   * Set by signedIn; doc() and stored() build their paths from it, so a test signs in before it
   * uses them.
   */
  private String uid;

  /** Runs the main looper until ok holds: uploads and the share server answer on other threads. */
  private static void until(BooleanSupplier ok) throws Exception {
    // Up to 400 rounds of 50 ms simulated and 25 ms real, about 20 s simulated and 10 s real, then
    // fails with "timed out".
    for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(25);
    }
    assertTrue("timed out", ok.getAsBoolean());
  }

  private Application signedIn() {
    return signedIn(AppRunner.boot());
  }

  private Application signedIn(Application app) {
    // The credential's token is built locally by LocalIdToken.encode; signing in sets the current
    // user whose uid keys the documents.
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(LocalIdToken.encode("ann@example.com", "Ann"), null));
    uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
    return app;
  }

  private static File putFile(String name, long size) throws Exception {
    // Only the size counts to the upload checks, so setLength makes a file of that length without
    // writing its content.
    File f = new File(Environment.getExternalStorageDirectory(), "Download/" + name);
    f.getParentFile().mkdirs();
    try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
      r.setLength(size);
    }
    return f;
  }

  /** The file's Uri in the media provider, as the document picker gives it. */
  private static Uri mediaUri(File file) {
    Uri files = MediaStore.Files.getContentUri("external");
    // Looks the file up by its _data path to get its row id; the provider must already hold a row
    // for that path.
    try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(files, new String[] {"_id"}, "_data=?", new String[] {file.getAbsolutePath()}, null)) {
      c.moveToFirst();
      return ContentUris.withAppendedId(files, c.getLong(0));
    }
  }

  /** Answers the document picker that a click on the view opened. */
  private static void pick(Activity screen, int viewId, File file) {
    screen.findViewById(viewId).performClick();
    ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
    // The click also queued a plain start of the picker; taking it off keeps later
    // peekNextStartedActivity checks to what the app starts afterwards.
    shadowOf(screen).getNextStartedActivity(); // the picker itself is the system's
    // The result goes back under the intent the screen asked with, so the screen's own result
    // handler sees it as a pick.
    shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(mediaUri(file)));
  }

  private Map<String, Object> doc(String path) {
    // path is appended to the uid: "" gives the user's own document,
    // "/uploaded_documents/report.pdf" the entry for that file.
    return FirebaseFirestore.getInstance().collection("documents").document(uid + path).get().getResult().getData();
  }

  private File stored(String name) {
    return new File(RuntimeEnvironment.getApplication().getFilesDir(), "firebase-storage/local/documents/" + uid + "/" + name);
  }

  private static int count(Activity a, int listId) {
    RecyclerView.Adapter<?> adapter = ((RecyclerView) a.findViewById(listId)).getAdapter();
    // -1 when the list has no adapter yet, apart from 0 for an empty list.
    return adapter == null ? -1 : adapter.getItemCount();
  }

  /** The row of the screen's list (docsList) that shows this text. */
  private static View row(Activity a, String text) {
    View v = find(a.findViewById(R.id.docsList), text);
    while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
    return v;
  }

  private static View find(View v, String text) {
    if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    if (v instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
        View found = find(((ViewGroup) v).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The row's menu, then Delete, then Yes. */
  private static void deleteRow(View row) {
    row.findViewById(R.id.more_icon).performClick();
    PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
    // The popup's listener is called with the Delete item, as a tap on it would; the confirm
    // dialog it opens is then answered.
    shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
    yes();
  }

  private static void yes() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void signInOpensTheDriveAndSignOutComesBack() throws Exception {
    Application app = AppRunner.boot();
    Activity login = runner.start(new Intent(app, CloudLoginActivity.class));
    Activity signIn = runner.click("login");
    runner.click("auth_stand_in_sign_in");
    // The sign-in screen's result code and data are handed back to the login screen under the
    // sign-in intent, then settle follows the login screen to the drive.
    shadowOf(login).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
    Activity drive = runner.settle();
    assertTrue(drive instanceof ContentActivity);

    drive.findViewById(R.id.profile_image).performClick();
    yes();
    assertTrue(runner.settle() instanceof CloudLoginActivity);
    assertNull(FirebaseAuth.getInstance().getCurrentUser());
  }

  @Test
  public void anUploadedFileIsListedOpensAndIsDeleted() throws Exception {
    Application app = signedIn();
    File pdf = putFile("report.pdf", 3000);
    Activity drive = runner.start(new Intent(app, ContentActivity.class));
    // A user without a subscription shows as Basic.
    assertEquals("Basic", ((TextView) drive.findViewById(R.id.user_type)).getText().toString());
    drive.findViewById(R.id.upgrade_btn).performClick(); // the billing stand-in's feature explainer
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    ShadowDialog.getLatestDialog().dismiss();
    ((NavigationView) drive.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.telegram, 0);
    assertEquals(app.getString(R.string.telegram_link), shadowOf(drive).getNextStartedActivity().getDataString());
    // Waits for the add button to be enabled before picking.
    until(() -> drive.findViewById(R.id.add_new_file).isEnabled());

    pick(drive, R.id.add_new_file, pdf);
    until(() -> count(drive, R.id.docsList) == 1 && row(drive, "report.pdf") != null);
    assertTrue(stored("report.pdf").isFile());
    // Firestore keeps the user's total as a double, so 3000 bytes read as 3000.0.
    assertEquals(3000.0, doc("").get("collection_size"));
    // The card rounds to one decimal of MB: 3000 / 1,048,576 is about 0.003, shown as "0.0 MB".
    assertEquals("0.0 MB", ((TextView) drive.findViewById(R.id.storage_avail_card)).getText().toString());

    row(drive, "report.pdf").performClick();
    until(() -> shadowOf(drive).peekNextStartedActivity() != null);
    Intent view = shadowOf(drive).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, view.getAction());
    // The file opens through the app's FileProvider authority, after being copied into the files
    // folder.
    assertEquals(app.getPackageName() + ".provider", view.getData().getAuthority());
    assertTrue(new File(app.getFilesDir(), "report.pdf").isFile());
    // Checks the MIME type mapping directly for the ppt extension.
    assertEquals("application/vnd.ms-powerpoint", new Consts().viewMimeType("ppt"));

    // a new version of the same name replaces the file: counted once, and opened, not the old copy
    Object firstUpload = doc("/uploaded_documents/report.pdf").get("time_modified");
    pick(drive, R.id.add_new_file, putFile("report.pdf", 4000));
    until(() -> !firstUpload.equals(doc("/uploaded_documents/report.pdf").get("time_modified")));
    // The replacement is counted once: the total moves to 4000, not 3000 + 4000 = 7000.
    assertEquals(4000.0, doc("").get("collection_size"));
    row(drive, "report.pdf").performClick();
    until(() -> shadowOf(drive).peekNextStartedActivity() != null);
    shadowOf(drive).getNextStartedActivity();
    // The open gets the new 4000-byte content, not the old 3000-byte copy.
    assertEquals(4000, new File(app.getFilesDir(), "report.pdf").length());

    // the deleted flag hides the file; the object goes
    deleteRow(row(drive, "report.pdf"));
    // The row leaves the list and the stored object is removed, while the Firestore entry stays
    // with deleted set to true.
    until(() -> count(drive, R.id.docsList) == 0);
    assertFalse(stored("report.pdf").exists());
    assertEquals(true, doc("/uploaded_documents/report.pdf").get("deleted"));
    // The user's total goes back to 0.0 bytes.
    assertEquals(0.0, doc("").get("collection_size"));

    // a name without an extension opens too
    pick(drive, R.id.add_new_file, putFile("README", 10));
    until(() -> row(drive, "README") != null);
    row(drive, "README").performClick();
    until(() -> shadowOf(drive).peekNextStartedActivity() != null);
    shadowOf(drive).getNextStartedActivity();
    // A name with no extension is still copied out and opened.
    assertTrue(new File(app.getFilesDir(), "README").isFile());
  }

  @Test
  public void uploadsOverThePerFileOrTotalLimitAreRefused() throws Exception {
    Application app = AppRunner.boot();
    new File(app.getFilesDir(), "firebase-auth").createNewFile(); // so the account gets no profile photo
    signedIn(app);
    assertNull(FirebaseAuth.getInstance().getCurrentUser().getPhotoUrl());
    // 25 MB is 26,214,400 bytes, so one byte more is just over the per-file limit.
    File big = putFile("big.pdf", 26_214_401);
    File small = putFile("small.pdf", 2000);
    ContentActivity drive = (ContentActivity) runner.start(new Intent(app, ContentActivity.class));
    // The 100 MB total cap (104,857,600 bytes) is a static the screen sets; the test waits until
    // it holds that value.
    until(() -> ContentActivity.MAXIMUM_ALLOWED_STORAGE_BYTES == 104_857_600);
    LinearProgressIndicator bar = drive.findViewById(R.id.upload_progress_bar_card);
    pick(drive, R.id.add_new_file, big);
    assertEquals("File size cannot be more than 25.0 MB", ShadowToast.getTextOfLatestToast());

    // Called directly with a used total 1000 bytes under the cap, so the 2000-byte file would go
    // 1000 bytes over it.
    new CommonFunctions().uploadFile(mediaUri(small), drive, 104_857_600 - 1000, bar,
        drive.findViewById(R.id.upload_card), null, null, null, new FolderA1Doc(), null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Can't upload! Maximum Storage Exceeded 100.0 MB", ShadowToast.getTextOfLatestToast());
    // A Uri no provider answers cannot be read, which gives its own message.
    new CommonFunctions().uploadFile(Uri.parse("content://gone/1"), drive, 0, bar, drive.findViewById(R.id.upload_card), null, null, null, new FolderA1Doc(), null);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Can't upload! The file could not be read", ShadowToast.getTextOfLatestToast());
    // A real pause gives other threads time before checking that neither refused file was stored.
    Thread.sleep(300);
    assertFalse(stored("big.pdf").exists() || stored("small.pdf").exists());
  }

  @Test
  public void foldersAreMadeFilledCountedAndDeleted() throws Exception {
    Application app = signedIn();
    File doc = putFile("notes.docx", 4000);
    Activity drive = runner.start(new Intent(app, ContentActivity.class));
    Activity add = runner.click("create_folder_tv");
    // An empty name is refused with a toast, and the screen stays open.
    runner.click("create_folder_btn");
    assertEquals("Folder Name can't be empty", ShadowToast.getTextOfLatestToast());
    ((EditText) add.findViewById(R.id.folder_name)).setText("Work/2024");
    runner.click("create_folder_btn");
    assertEquals("Folder Name can't contain /", ShadowToast.getTextOfLatestToast());
    ((EditText) add.findViewById(R.id.folder_name)).setText("Work");
    runner.click("create_folder_btn");
    // After an empty name and a name with a slash are refused, "Work" is accepted and the screen
    // finishes.
    assertTrue(add.isFinishing());

    // All folders lists the new folder; tapping its row opens its contents.
    Activity all = runner.click("view_all_folder");
    until(() -> row(all, "Work") != null);
    row(all, "Work").performClick();
    Activity folder = runner.settle();
    assertTrue(folder instanceof FolderContentActivity);

    pick(folder, R.id.add_new_action, doc);
    // Firestore stores the file count as a Long and the byte total as a double, so the checks use
    // 1L and 4000.0.
    until(() -> row(folder, "notes.docx") != null && Long.valueOf(1).equals(doc("/created_folders/Work").get("number_of_files")));
    assertEquals(4000.0, doc("/created_folders/Work").get("total_size"));
    // a second folder of the same name is refused, and the first keeps its counts
    Activity again = runner.start(new Intent(app, AddFolderActivity.class));
    ((EditText) again.findViewById(R.id.folder_name)).setText("Work");
    runner.click("create_folder_btn");
    // The duplicate is refused, and the existing folder keeps its count of 1.
    assertEquals("A folder with this name already exists", ShadowToast.getTextOfLatestToast());
    assertEquals(1L, doc("/created_folders/Work").get("number_of_files"));
    again.finish();
    deleteRow(row(folder, "notes.docx"));
    until(() -> Long.valueOf(0).equals(doc("/created_folders/Work").get("number_of_files")));
    assertEquals(0.0, doc("/created_folders/Work").get("total_size"));
    // Deleting the folder's only file resets its count and size, and the header shows "0 items".
    assertEquals("0 items", ((TextView) folder.findViewById(R.id.doc_size)).getText().toString());

    folder.finish();
    deleteRow(row(all, "Work"));
    until(() -> row(all, "Work") == null);
    // The folder row goes from the list, and its entry stays with deleted set to true.
    assertEquals(true, doc("/created_folders/Work").get("deleted"));
  }

  @Test
  public void historyShowsRunningUploadsAndAllFilesListsEveryFile() throws Exception {
    Application app = signedIn();
    File a = putFile("a.pdf", 1000);
    File b = putFile("b.xlsx", 1000);
    Activity drive = runner.start(new Intent(app, ContentActivity.class));
    until(() -> drive.findViewById(R.id.add_new_file).isEnabled());
    pick(drive, R.id.add_new_file, a);
    // Two uploads picked back to back; history opens while they may still be running.
    pick(drive, R.id.add_new_file, b);
    Activity history = runner.click("view_all_files");
    assertTrue(history instanceof HistoryActivity);
    assertEquals("History", ((TextView) history.findViewById(R.id.files_title_tv)).getText().toString());
    // Both uploads finish and appear in the drive's list.
    until(() -> count(drive, R.id.docsList) == 2);

    Activity all = runner.start(new Intent(app, ViewAllFilesActivity.class));
    until(() -> row(all, "a.pdf") != null && row(all, "b.xlsx") != null);
    deleteRow(row(all, "a.pdf"));
    // Deleting from all files removes both the row and the stored object.
    until(() -> count(all, R.id.docsList) == 1 && !stored("a.pdf").exists());

    // a list made from the options alone opens its rows' menu too
    DocsFirebaseAdapter plain = new DocsFirebaseAdapter(new FirestoreRecyclerOptions.Builder<A1Doc>()
        .setQuery(FirebaseFirestore.getInstance().collection("documents").document(uid).collection("uploaded_documents"), A1Doc.class).build());
    ((RecyclerView) all.findViewById(R.id.docsList)).setAdapter(plain);
    // A FirebaseUI adapter queries only after startListening, so the rows appear only after this
    // call.
    plain.startListening();
    until(() -> row(all, "b.xlsx") != null);
    row(all, "b.xlsx").findViewById(R.id.more_icon).performClick();
    // The row menu from this adapter still offers Delete.
    assertTrue(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.delete).isVisible());
  }

  @Test
  public void aLinkIsMadeOnceServedCopiedAndReusedOnTheNextShare() throws Exception {
    Application app = signedIn();
    File pdf = putFile("report.pdf", 5000);
    Activity drive = runner.start(new Intent(app, ContentActivity.class));
    // A content Uri for the file through the app's FileProvider, as the share sheet expects.
    Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".provider", pdf);
    ShareFileHelper.getInstance().shareFile(drive, "report.pdf", pdf.getPath(), uri);
    // Share as link opens ShareFileActivity, which settle brings to the top.
    ShareFileHelper.getInstance().bottomSheetDialog.findViewById(R.id.llShareAsLink).performClick();
    ShareFileActivity share = (ShareFileActivity) runner.settle();
    TextView link = share.findViewById(R.id.txtLink);
    // The link comes from the loopback share server, so it starts with the loopback address.
    until(() -> link.getText().toString().startsWith("http://127.0.0.1"));
    assertNull(ShadowToast.getTextOfLatestToast()); // no failure message on the way
    // Fetching the link returns the whole 5000-byte file.
    assertEquals(5000, new URL(link.getText().toString()).openStream().readAllBytes().length);
    share.findViewById(R.id.txtCopyLink).performClick();
    // Copy puts the link text on the clipboard.
    assertEquals(link.getText().toString(), ((ClipboardManager) app.getSystemService(ClipboardManager.class)).getPrimaryClip().getItemAt(0).getText().toString());

    // the stored link of this file and user comes back without a second upload
    String first = link.getText().toString();
    share.finish();
    ShareHelper.INSTANCE.getShareFileLink().removeObservers(share); // as its end does
    ShareFileActivity again = (ShareFileActivity) runner.start(new Intent(app, ShareFileActivity.class).setData(uri).putExtra("filePath", pdf.getPath()));
    until(() -> first.contentEquals(((TextView) again.findViewById(R.id.txtLink)).getText()));
    // The second share shows the same link, and the server has received a single upload.
    assertEquals(1, ShareLinkServer.uploads().size());

    ((View) find(again.findViewById(R.id.moreOptionsRecycler), "E-Sign PDF").getParent()).performClick();
    Intent tool = shadowOf(again).getNextStartedActivity();
    assertEquals(ToolsViewActivity.class.getName(), tool.getComponent().getClassName());
    // The E-Sign PDF option opens the tools screen with the E Signature tool tag.
    assertEquals("E Signature", tool.getStringExtra("TOOL_TAG"));

    // as a file: the chooser gets the file itself
    again.findViewById(R.id.rdbFile).performClick();
    again.findViewById(R.id.llMore).performClick();
    Intent chooser = shadowOf(again).getNextStartedActivity();
    // With the file option chosen, More starts a chooser whose inner intent carries the file's own
    // Uri.
    assertEquals(uri, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

    // a page count that is no number ends the screen with a message
    Activity bad = Robolectric.buildActivity(ShareFileActivity.class, new Intent(app, ShareFileActivity.class).setData(uri).putExtra("filePath", pdf.getPath()).putExtra("pageCount", "two")).setup().get();
    assertTrue(bad.isFinishing());
    assertEquals("Something went wrong pls try again!!", ShadowToast.getTextOfLatestToast());

    // a failed upload says so (no server answers there)
    System.setProperty(ShareLinkServer.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
    File other = putFile("other.pdf", 10);
    runner.start(new Intent(app, ShareFileActivity.class).putExtra("filePath", other.getPath())
        .setData(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", other)));
    // A fresh file with no stored link needs an upload, which fails and ends in this toast.
    until(() -> "Something went wrong! Please try again!".equals(ShadowToast.getTextOfLatestToast()));
  }
}
