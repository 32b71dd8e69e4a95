/*
 * Robolectric tests for the PDF tool screens. Each builds its input in Downloads (PDFs made with
 * PDFBox, PNGs, a CSV), drives the tool with clicks and faked picker results, then waits until the
 * output appears in that tool's folder under the app's external Documents directory and checks its
 * pages, text or pixels. setUp boots the app and initialises PDFBox before any helper creates or
 * loads a PDF. Work that ends off the main thread is awaited with until, which idles the main
 * looper and retries a check for about ten seconds. PrintHost replaces PrintManager.print so the
 * print test can capture the job and its adapter.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvonex.docreadermainV2.activity.pdfTools.ToolsViewActivity;
import com.obbetra.R;
import com.obbetra.activities.CompressPdfActivity;
import com.obbetra.activities.ExcelToPdfActivity;
import com.obbetra.activities.ImagesToPdfActivity;
import com.obbetra.activities.InvertPdfActivity;
import com.obbetra.activities.MergePdfActivity;
import com.obbetra.activities.PdfToJpegActivity;
import com.obbetra.activities.PrintPdfActivity;
import com.obbetra.activities.SplitPdfActivity;
import com.obbetra.activities.conversion.ConvertFileInstanceContent;
import com.obbetra.activities.conversion.Convert_DocxPDFActivity;
import com.obbetra.signature.AddESignatureActivity;
import com.obbetra.signature.ESignatureActivity;
import com.obbetra.utils.Constants;
import com.sun.net.httpserver.HttpServer;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.vlk.multimager.activities.GalleryActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Executors;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J32-J41: the PDF tools make their outputs from the user's files. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PdfToolsTest {
  /**
   * Booted application, used for intents, permissions, the cache and the tool folders.
   */
  private Application app;
  /**
   * Downloads folder in emulated storage; every input file is written here.
   */
  private File download;
  /**
   * JUnit makes a new instance for each test, so each test gets a fresh runner.
   */
  private final AppRunner runner = new AppRunner();

  @Before
  public void setUp() {
    app = AppRunner.boot();
    // PDFBox must be initialised before pdf(), pages() and the tools create or load documents.
    PDFBoxResourceLoader.init(app);
    download = new File(Environment.getExternalStorageDirectory(), "Download");
    download.mkdirs();
  }

  @Test
  public void j32_pickedImagesBecomeOnePdfWithAPageEachAndAnExistingNameIsOverwrittenOnlyWhenConfirmed() throws Exception {
    // Grants the permissions listed in Constants.READ_WRITE_PERMISSIONS before the tool starts.
    shadowOf(app).grantPermissions(Constants.READ_WRITE_PERMISSIONS);
    // Three 60x80 red PNGs named img0.png to img2.png.
    for (int i = 0; i < 3; i++) png("img" + i + ".png", Color.RED);
    // the bundle entry opens the image picker at once
    Activity a = Robolectric.buildActivity(ImagesToPdfActivity.class,
        new Intent(app, ImagesToPdfActivity.class).putExtra("open_select_images", true)).setup().get();
    // The create button is expected to be disabled until images have been picked.
    assertFalse(a.findViewById(R.id.pdfCreate).isEnabled()); // no images yet
    pickImages(a, 3);
    a.findViewById(R.id.pdfCreate).performClick();
    answer("album");
    File out = new File(toolFolder("Images To Pdf"), "album.pdf");
    // pages gives -1 while the file is still unreadable, so until keeps polling until all three
    // pages are readable.
    until(() -> pages(out) == 3); // the file shows before its writer has finished it

    // the same name again: nothing is written until the overwrite question is answered yes
    a.findViewById(R.id.addImages).performClick();
    // Picks two images for a second PDF under the same name, album.
    pickImages(a, 2);
    a.findViewById(R.id.pdfCreate).performClick();
    answer("album");
    MaterialDialog overwrite = (MaterialDialog) ShadowDialog.getLatestDialog();
    assertEquals(a.getString(R.string.overwrite_message), overwrite.getContentView().getText().toString());
    // Still three pages while the overwrite question is open, so nothing was written before the
    // answer.
    assertEquals(3, pages(out));
    overwrite.getActionButton(DialogAction.POSITIVE).performClick();
    // After yes the file holds the two new pages, and the open button shows that the tool has
    // finished.
    until(() -> pages(out) == 2 && a.findViewById(R.id.pdfOpen).isShown());

    // a folder picked with the chooser (here the storage's top) takes the next PDF
    a.findViewById(R.id.btn_image_to_pdf_choose).performClick();
    ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // The chooser's positive button accepted the folder it was showing, the storage's top, before
    // more images are added.
    a.findViewById(R.id.addImages).performClick();
    pickImages(a, 1);
    a.findViewById(R.id.pdfCreate).performClick();
    answer("chosen");
    // The next PDF is expected in the chosen folder, not in the tool's own folder.
    until(() -> pages(new File(Environment.getExternalStorageDirectory(), "chosen.pdf")) == 1);
  }

  /** Ticks the first n images in the image picker the tool opened, then its done button. */
  private static void pickImages(Activity tool, int n) {
    // The picker request the tool started, later matched when its result is returned.
    Intent request = shadowOf(tool).getNextStartedActivity();
    Activity gallery = Robolectric.buildActivity(GalleryActivity.class, request).setup().get();
    // Relies on the gallery's layout: the content view's first child holds the ListView at index 0
    // and the done button at index 1.
    ViewGroup root = (ViewGroup) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
    ListView list = (ListView) root.getChildAt(0);
    // Clicks list items 0 to n-1, using each position as the item id too.
    for (int i = 0; i < n; i++) list.performItemClick(null, i, i);
    root.getChildAt(1).performClick();
    // Hands the gallery's result intent back to the tool as the answer to its own request.
    shadowOf(tool).receiveResult(request, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
  }

  @Test
  @Config(shadows = PrintHost.class)
  public void j33_aPdfSentByAnotherAppGoesToThePrintServiceWithItsPagesAndAnEncryptedOneIsRefused() throws Exception {
    Activity a = runner.start(new Intent(app, PrintPdfActivity.class).setData(Uri.fromFile(pdf("bill.pdf", 2, false))));
    // On this screen the view with id invert starts printing.
    a.findViewById(R.id.invert).performClick();
    // The job is expected to carry the file's name.
    assertEquals("bill.pdf", PrintHost.job);
    File printed = new File(app.getCacheDir(), "printed.pdf");
    // printed.pdf in the cache is opened for creating and writing, so the adapter writes the print
    // output there.
    ParcelFileDescriptor fd = ParcelFileDescriptor.open(printed, ParcelFileDescriptor.MODE_CREATE | ParcelFileDescriptor.MODE_WRITE_ONLY);
    // Layout first, then write, the order the print framework calls an adapter in; both callbacks
    // are empty, so only the written file is checked.
    PrintHost.adapter.onLayout(null, new PrintAttributes.Builder().build(), new CancellationSignal(),
        new PrintDocumentAdapter.LayoutResultCallback() { }, null);
    PrintHost.adapter.onWrite(new PageRange[] {PageRange.ALL_PAGES}, fd, new CancellationSignal(),
        new PrintDocumentAdapter.WriteResultCallback() { });
    fd.close();
    // Two pages, the same count as bill.pdf.
    assertEquals(2, pages(printed));

    // job is static and keeps its value, so it is reset before the refusal case.
    PrintHost.job = null;
    Activity locked = runner.start(new Intent(app, PrintPdfActivity.class).setData(Uri.fromFile(pdf("locked.pdf", 1, true))));
    locked.findViewById(R.id.invert).performClick();
    // An encrypted PDF gives this literal toast and never reaches the print service, so job stays
    // null.
    assertEquals("Unable to print protected files.", ShadowToast.getTextOfLatestToast());
    assertEquals(null, PrintHost.job);

    // no storage permission (no longer granted from Android 13): the picker opens all the same
    Activity picking = open(PrintPdfActivity.class);
    picking.findViewById(R.id.selectFile).performClick();
    Intent request = shadowOf(picking).getNextStartedActivity();
    // The picker is asked for with ACTION_GET_CONTENT even without a storage permission.
    assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
    // A result with a null intent checks that an empty answer is handled without a crash.
    shadowOf(picking).receiveResult(request, Activity.RESULT_OK, null); // an answer with no file
  }

  /** The system's print service: takes the job that the app hands it. */
  @Implements(PrintManager.class)
  public static class PrintHost {
    /**
     * Static, so the test reads what the app handed over; set only by print.
     */
    static String job;
    static PrintDocumentAdapter adapter;

    @Implementation
    protected PrintJob print(String name, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
      job = name;
      adapter = documentAdapter;
      return null;
    }
  }

  @Test
  public void j34_theConverterPagesLinkIsDownloadedIntoTheToolsFolderAndPreviewed() throws Exception {
    // The server answers with the bytes of a two-page PDF.
    byte[] converted = Files.readAllBytes(pdf("converted.pdf", 2, false).toPath());
    // Port 0 on loopback lets the system pick a free port, which is read back from
    // server.getAddress().
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // Only /out.pdf is served; the HttpServer answers 404 for /gone.pdf, which has no context.
    server.createContext("/out.pdf", x -> {
      // Declares the exact length before the body is written.
      x.sendResponseHeaders(200, converted.length);
      x.getResponseBody().write(converted);
      x.close();
    });
    server.start();
    try {
      Activity a = runner.start(new Intent(app, Convert_DocxPDFActivity.class)
          .putExtra(Convert_DocxPDFActivity.KEY_TOOL_TYPE, "docx_to_pdf"));
      WebView page = a.findViewById(R.id.step_1);
      // The converter's first step is a page bundled in the app's assets.
      assertEquals("file:///android_asset/wordtopdf.html", shadowOf(page).getLastLoadedUrl());
      // the page's file input asks for a file; the system picker answers
      shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null);
      // The request arrives wrapped in a chooser; the intent inside must accept the .docx MIME
      // type.
      Intent chooser = shadowOf(a).getNextStartedActivity();
      Intent wanted = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertTrue(Arrays.asList(wanted.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
          .contains("application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
      // First an answer with no data, then a second request answered with letter.docx, which need
      // not exist on disk.
      shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent()); // an answer with no file
      shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null);
      chooser = shadowOf(a).getNextStartedActivity();
      shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(download, "letter.docx"))));
      // the page's bridge is called on a thread of its own
      Object bridge = shadowOf(page).getJavascriptInterface("Android");
      Method uploading = bridge.getClass().getMethod("showUploadingDialog");
      uploading.setAccessible(true);
      // Runs the call on its own thread and waits for it with get(), as a JavaScript call would
      // arrive; idling the main looper afterwards lets it show the dialog it posts.
      Executors.newSingleThreadExecutor().submit(() -> uploading.invoke(bridge)).get();
      shadowOf(Looper.getMainLooper()).idle();
      assertTrue(ShadowDialog.getLatestDialog().isShowing());
      // the converter's result page hands its link to the JS bridge; a link that fails saves nothing
      Method handleUrl = bridge.getClass().getMethod("handleURL", String.class);
      handleUrl.setAccessible(true);
      // The failing link goes first: its 404 must save nothing before the working link is tried
      // and saved.
      for (String link : Arrays.asList("/gone.pdf", "/out.pdf")) {
        handleUrl.invoke(bridge, "http://127.0.0.1:" + server.getAddress().getPort() + link);
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.step_2_action).performClick();
      }
      // The saved name is the input name with ".pdf" added, inside the Docx To Pdf folder.
      File saved = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Docx To Pdf/letter.docx.pdf");
      until(() -> a.findViewById(R.id.step_3).isShown());
      assertEquals(2, pages(saved));
      // Only one toast across both attempts.
      assertEquals(1, ShadowToast.shownToastCount());
      a.findViewById(R.id.output_preview).performClick();
      // The preview is expected to open the saved file's URI.
      assertEquals(Uri.fromFile(saved), shadowOf(a).getNextStartedActivity().getData());
    } finally {
      // Stops the server at once, even when an assertion above failed.
      server.stop(0);
    }
    // getType is expected to return the last dot and what follows ("letter.v2.docx" gives
    // ".docx"), and "" for a name with no dot.
    assertEquals(".docx", new ConvertFileInstanceContent("letter.v2.docx", "", 0, 0).getType());
    assertEquals("", new ConvertFileInstanceContent("README", "", 0, 0).getType());
  }

  @Test
  @Config(shadows = GpuHost.class)
  public void j35_aDrawnSignatureIsPlacedOnAPageAndSaveBuildsTheSignedPdf() throws Exception {
    Activity pickScreen = open(ESignatureActivity.class);
    pickScreen.findViewById(R.id.btn_signature_select).performClick();
    Intent chooser = shadowOf(pickScreen).getNextStartedActivity();
    // A result with no intent first; the second result, deal.pdf, makes the pick screen finish and
    // open the signature screen.
    shadowOf(pickScreen).receiveResult(chooser, Activity.RESULT_OK, null); // an answer with no file
    shadowOf(pickScreen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pdf("deal.pdf", 2, false))));
    until(pickScreen::isFinishing);
    Activity add = runner.settle();
    assertEquals(AddESignatureActivity.class, add.getClass());
    // The "files" extra lists page images; page 1's dark pixel count is the baseline for the check
    // after signing.
    String page1 = add.getIntent().getStringArrayListExtra("files").get(0);
    int before = darkPixels(BitmapFactory.decodeFile(page1));

    // as the start runner does it: draw on the pad, tick, then the finger's lift on confirm
    runner.click("btn_add_signature");
    // Draws a stroke by swiping over the view whose id is touch, before the tick confirms the pad.
    runner.swipe("touch");
    assertEquals(add, runner.click("iv_signature_tick"));
    // the copy kept in the phone's pictures shows the strokes on white
    Bitmap kept = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(), "Pictures").listFiles((d, n) -> n.endsWith(".jpg"))[0].getPath());
    // Ink from the strokes, and a light top-left pixel (blue byte above 128) for the white
    // background.
    assertTrue(darkPixels(kept) > 0 && (kept.getPixel(0, 0) & 0xFF) > 128);
    runner.swipe("btn_signature_confirm");
    until(() -> add.findViewById(R.id.iv_signature_next).isShown());
    // Placing the signature adds dark pixels to page 1's image.
    assertTrue(darkPixels(BitmapFactory.decodeFile(page1)) > before);

    add.findViewById(R.id.btn_add_signature_save).performClick();
    File folder = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "E Signature Pdf");
    until(add::isFinishing);
    // Exactly one PDF, with deal.pdf's two pages.
    File[] signed = folder.listFiles((d, n) -> n.endsWith(".pdf"));
    assertEquals(1, signed.length);
    assertEquals(2, pages(signed[0]));
    assertEquals(Uri.fromFile(signed[0]), shadowOf(add).getNextStartedActivity().getData());
  }

  /**
   * Same quarter sampling as in the viewer test: every second x and y, counting pixels whose blue
   * byte is below 128.
   */
  private static int darkPixels(Bitmap b) {
    int n = 0;
    for (int x = 0; x < b.getWidth(); x += 2) for (int y = 0; y < b.getHeight(); y += 2) if ((b.getPixel(x, y) & 0xFF) < 128) n++;
    return n;
  }

  @Test
  public void j36_compressGivesASmallerFileThatStillOpens() throws Exception {
    File in = pdf("big.pdf", 2, false);
    File out = runTool(CompressPdfActivity.class, in, R.id.compress, "Compress Pdf");
    assertEquals(2, pages(out));
    // Less than or equal, so an output of unchanged size also passes.
    assertTrue(out.length() <= in.length());
  }

  @Test
  public void j37_excelToPdfPutsTheCellsOnPages() throws Exception {
    File in = new File(download, "sheet.csv");
    // A header row and two data rows; the .csv input is what the Excel tool is given here.
    Files.writeString(in.toPath(), "Name,Qty\nApples,12\nPears,7\n");
    File out = runTool(ExcelToPdfActivity.class, in, R.id.excelToPdf, "Excel To Pdf");
    String text;
    try (PDDocument d = PDDocument.load(out)) {
      text = new PDFTextStripper().getText(d);
    }
    // Each cell string is used as the failure message when its text is missing.
    for (String cell : Arrays.asList("Name", "Qty", "Apples", "12", "Pears", "7")) assertTrue(cell, text.contains(cell));
  }

  @Test
  public void j38_invertInvertsThePagesColours() throws Exception {
    // One A6 page with a 40x40 pt black square at its lower left.
    File out = runTool(InvertPdfActivity.class, pdf("dark.pdf", 1, false), R.id.invert, "Invert Pdf");
    try (PDDocument d = PDDocument.load(out)) {
      Bitmap page = new PDFRenderer(d).renderImage(0);
      // Bitmap y grows downward, so (5, height-5) lies inside the square; OR-ing 0xFF000000 sets
      // full alpha before comparing.
      assertEquals(Color.WHITE, page.getPixel(5, page.getHeight() - 5) | 0xFF000000); // the black square
      // The top-right corner is blank paper, expected black after inverting.
      assertEquals(Color.BLACK, page.getPixel(page.getWidth() - 5, 5) | 0xFF000000);   // the white paper
    }
  }

  @Test
  public void j39_mergeJoinsThePdfsInThePickedOrderAndNeedsTwo() throws Exception {
    Activity a = open(MergePdfActivity.class);
    pick(a, pdf("one.pdf", 1, false));
    a.findViewById(R.id.merge).performClick();
    // With one file no dialog opens; the snackbar asks for more files.
    assertEquals(null, ShadowDialog.getLatestDialog()); // one file: nothing runs
    until(() -> snackbar(a).equals(a.getString(R.string.merge_add_more_text)));
    pick(a, pdf("three.pdf", 3, false));
    a.findViewById(R.id.merge).performClick();
    answer("joined");
    File out = new File(toolFolder("Merge Pdf"), "joined.pdf");
    until(() -> a.findViewById(R.id.view_pdf).isShown()); // written in full
    try (PDDocument d = PDDocument.load(out)) {
      assertEquals(4, d.getNumberOfPages());
      // one.pdf is A6 and three.pdf's pages are A6, A5, A5; one.pdf first gives A6, A6, A5, A5, so
      // index 3 is A5, while the reverse order would make it A6.
      assertEquals(PDRectangle.A5.getWidth(), d.getPage(3).getMediaBox().getWidth(), 0.1); // one.pdf (A6) first
    }
  }

  @Test
  public void j40_pdfToJpegGivesOneImagePerPage() throws Exception {
    Activity a = open(PdfToJpegActivity.class);
    pick(a, pdf("pics.pdf", 3, false));
    a.findViewById(R.id.pdfToImages).performClick();
    until(() -> a.findViewById(R.id.view_pdf).isShown());
    // Three pages give three .jpg files.
    File[] images = toolFolder("Pdf To Image").listFiles((d, n) -> n.endsWith(".jpg"));
    assertEquals(3, images.length);
    assertNotNull(BitmapFactory.decodeFile(images[0].getPath()));
  }

  @Test
  public void j41_splitGivesTheAskedRangesAndRefusesBadOnes() throws Exception {
    File in = pdf("book.pdf", 5, false);
    Activity a = open(SplitPdfActivity.class);
    // Out of range ("2-9" on 5 pages), reversed ("3-1") and not a range ("x"); each gives the
    // invalid-ranges message with the page count 5, and the file is picked again for each try.
    for (String bad : Arrays.asList("2-9", "3-1", "x")) {
      pick(a, in);
      ((EditText) a.findViewById(R.id.et_split_ranges)).setText(bad);
      a.findViewById(R.id.split).performClick();
      until(() -> snackbar(a).equals(a.getString(R.string.invalid_ranges_text, 5)));
    }
    pick(a, in);
    ((EditText) a.findViewById(R.id.et_split_ranges)).setText("1-3,5");
    // "1-3,5" should give book_1-3.pdf with three pages and book_5.pdf with one.
    a.findViewById(R.id.split).performClick();
    File folder = toolFolder("Split Pdf");
    until(() -> pages(new File(folder, "book_1-3.pdf")) == 3 && pages(new File(folder, "book_5.pdf")) == 1);
    // Exactly those two files and nothing else in the folder.
    assertEquals(2, folder.list().length);
  }

  @Test
  public void encryptedAndNonPdfInputsAreRefused() throws Exception {
    // The tools screen with tag "Compress PDF" is expected to lead to CompressPdfActivity.
    Activity a = runner.start(new Intent(app, ToolsViewActivity.class).putExtra("TOOL_TAG", "Compress PDF"));
    assertEquals(CompressPdfActivity.class, a.getClass());
    // An encrypted PDF, then a PNG saved under a .pdf name.
    for (File bad : Arrays.asList(pdf("locked.pdf", 1, true), png("photo.pdf", Color.BLUE))) {
      pick(a, bad);
      a.findViewById(R.id.compress).performClick();
      String expected = a.getString(bad.getName().equals("locked.pdf")
          ? R.string.pdf_password_protected_text : R.string.unable_process_file_text);
      until(() -> snackbar(a).equals(expected));
    }
    // Neither refused input leaves a file in the tool's folder.
    assertEquals(0, toolFolder("Compress Pdf").list().length);
  }

  // ---------------------------------------------------------------- helpers

  private Activity open(Class<? extends Activity> screen) throws Exception {
    // Every tool screen is started with the isDark extra set to false.
    return runner.start(new Intent(app, screen).putExtra("isDark", false));
  }

  /** Picks the input with the tool's select button, the system picker answering with the file. */
  private void pick(Activity a, File file) {
    a.findViewById(R.id.selectFile).performClick();
    Intent chooser = shadowOf(a).getNextStartedActivity();
    shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    // Idling lets the tool handle the result before the next click.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private File runTool(Class<? extends Activity> screen, File in, int action, String folder) throws Exception {
    Activity a = open(screen);
    pick(a, in);
    a.findViewById(action).performClick();
    until(() -> a.findViewById(R.id.view_pdf).isShown());
    // Exactly one output is expected in the folder; runTool is not used for tools that write
    // several files.
    File[] out = toolFolder(folder).listFiles();
    assertEquals(1, out.length);
    return out[0];
  }

  /** Types the name into the shown name prompt and taps OK. */
  private static void answer(String name) {
    // The latest dialog must be a MaterialDialog with an input field.
    MaterialDialog d = (MaterialDialog) ShadowDialog.getLatestDialog();
    d.getInputEditText().setText(name);
    d.getActionButton(DialogAction.POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** The text of the latest snackbar on the screen. */
  private static String snackbar(Activity a) {
    return snackbar(a.getWindow().getDecorView());
  }

  private static String snackbar(View v) {
    // Depth-first search in child order: a non-empty snackbar text found later replaces an earlier
    // one, and "" means none was found.
    String last = v.getId() == com.google.android.material.R.id.snackbar_text ? ((TextView) v).getText().toString() : "";
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      String t = snackbar(((ViewGroup) v).getChildAt(i));
      if (!t.isEmpty()) last = t;
    }
    return last;
  }

  private File toolFolder(String name) {
    // Each tool writes into a folder of this name under the app's external Documents directory.
    return new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), name);
  }

  /** A PDF with a black square in each page's lower left corner; page i+1 is A6 then A5... */
  private File pdf(String name, int pages, boolean encrypted) throws Exception {
    File f = new File(download, name);
    try (PDDocument d = new PDDocument()) {
      for (int i = 0; i < pages; i++) {
        // The first page is A6 and every later page A5, which the merge test uses to tell files
        // apart.
        PDPage page = new PDPage(i == 0 ? PDRectangle.A6 : PDRectangle.A5);
        d.addPage(page);
        try (PDPageContentStream s = new PDPageContentStream(d, page)) {
          // PDF coordinates start at the lower left, so the 40x40 pt square sits in that corner.
          s.addRect(0, 0, 40, 40);
          s.fill();
        }
      }
      // Owner and user passwords, so the document cannot be opened without a password.
      if (encrypted) d.protect(new StandardProtectionPolicy("owner", "user", new AccessPermission()));
      d.save(f);
    }
    return f;
  }

  private File png(String name, int color) throws Exception {
    File f = new File(download, name);
    // A 60x80 bitmap filled with one colour, saved as a lossless PNG.
    Bitmap b = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
    b.eraseColor(color);
    try (FileOutputStream out = new FileOutputStream(f)) {
      b.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    return f;
  }

  private static int pages(File f) {
    try (PDDocument d = PDDocument.load(f)) {
      return d.getNumberOfPages();
    } catch (Exception e) {
      // -1 for a file that is missing, partly written or not a PDF, so until can keep polling.
      return -1;
    }
  }

  private interface Check {
    boolean ok() throws Exception;
  }

  /**
   * Up to 400 rounds with a 25 ms sleep, about ten seconds plus idle time; an exception from the
   * check ends the wait at once.
   */
  private static void until(Check check) throws Exception {
    for (int i = 0; i < 400; i++) {
      // Idles first, so work posted to the main thread runs before each check.
      shadowOf(Looper.getMainLooper()).idle();
      if (check.ok()) return;
      Thread.sleep(25);
    }
    throw new AssertionError("timed out");
  }
}
