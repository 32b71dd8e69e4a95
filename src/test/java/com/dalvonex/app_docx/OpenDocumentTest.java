/*
 * Robolectric tests that write sample files into the emulated Downloads folder and check which
 * viewer screen each one reaches and what that screen shows. The app is booted before every test.
 * Each test then starts a host screen through an AppRunner, hands it a path, a menu click or a
 * view intent, and takes the screen that ends up in front from the runner. The helpers build the
 * inputs and the checks: download writes bytes, docx zips a one-paragraph Word body, and
 * assertPdfShown checks the PDF viewer's title and the ink on its first rendered page. Native
 * graphics mode is set so that pixel check sees pages that were really rendered.
 */
package com.dalvonex.app_docx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.ImageView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import com.dalvonex.docreadermain.R;
import com.dalvonex.docreadermain.SplashActivity;
import com.dalvonex.docreadermain.app.ActivityFileList;
import com.dalvonex.docreadermain.app.MainActivity;
import com.dalvonex.docreadermain.app.ViewAllTagsActivity;
import com.dalvonex.docreadermain.formats.html.HTMLViewActivity;
import com.dalvonex.pdfviewer.MainActivityPdfviewer_;
import com.selrivio.ads_module.language.SelectLanguage;
import com.selrivio.ads_module.utils.PreferenceKeeper;
import com.wxiwei.office.officereader.AppActivity;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowToast;

/** J11 open a file in its viewer (PDF, office, HTML, help PDFs, unsupported); J2 a file sent by another app. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenDocumentTest {
  /**
   * MIME type of a Word .docx, set together with the content URI on the ACTION_VIEW intent in the
   * shared-file test.
   */
  private static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

  @Before
  public void phone() {
    // Runs before every test; the value boot returns is not needed in this class.
    AppRunner.boot();
  }

  @Test
  public void pdfOpensInThePdfViewerWithItsPagesRendered() throws Exception {
    // The upper-case extension checks that ".PDF" still reaches the PDF viewer; the bytes are the
    // app's own bundled howto.pdf asset.
    File pdf = download("Guide.PDF", Files.readAllBytes(Paths.get("src/main/assets/howto.pdf")));
    Activity viewer = open(pdf);
    assertEquals(MainActivityPdfviewer_.class, viewer.getClass());
    // The title must be the file name exactly as written, case kept.
    assertPdfShown(viewer, "Guide.PDF");
  }

  @Test
  public void officeFileOpensInTheOfficeViewerWithItsText() throws Exception {
    Activity viewer = open(download("report.docx", docx("Quarterly figures")));
    assertEquals(AppActivity.class, viewer.getClass());
    assertTrue(AppRunner.visibleTexts(viewer).contains("report.docx"));
    // The paragraph is expected among the visible texts with a trailing newline, unlike the file
    // name just above.
    assertTrue(AppRunner.visibleTexts(viewer).contains("Quarterly figures\n"));
  }

  @Test
  public void htmlOpensInTheHtmlViewer() throws Exception {
    File html = download("page.html", "<html><body>Hello</body></html>".getBytes(StandardCharsets.UTF_8));
    Activity viewer = open(html);
    assertEquals(HTMLViewActivity.class, viewer.getClass());
    assertEquals("page.html", ((AppCompatActivity) viewer).getSupportActionBar().getTitle());
    WebView web = viewer.findViewById(R.id.web_view);
    assertEquals(Uri.fromFile(html).toString(), shadowOf(web).getLastLoadedUrl());
  }

  @Test
  public void unsupportedOrMissingFilesOpenNoViewerAndSaySo() throws Exception {
    AppRunner runner = new AppRunner();
    Activity host = runner.start(new Intent(RuntimeEnvironment.getApplication(), ViewAllTagsActivity.class));

    // A one-byte body is enough, since only the .epub extension is under test.
    File epub = download("book.epub", new byte[] {1});
    // handleFile takes the folder, ending in a slash, and the file name as separate arguments;
    // open() splits paths the same way.
    ActivityFileList.handleFile(host, epub.getParent() + "/", epub.getName());
    // settle returning the host itself means no other screen was started.
    assertEquals(host, runner.settle());
    assertEquals(host.getString(R.string.doc_not_supported), ShadowToast.getTextOfLatestToast());

    // A name that does not exist in the folder gives the file_does_not_exist toast instead of the
    // unsupported one.
    ActivityFileList.handleFile(host, epub.getParent() + "/", "gone.pdf");
    assertEquals(host, runner.settle());
    assertEquals(host.getString(R.string.file_does_not_exist), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void helpButtonsOpenTheirHelpPdfs() throws Exception {
    AppRunner runner = new AppRunner();
    Activity main = runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    shadowOf(main).clickMenuItem(R.id.action_how_to);
    assertPdfShown(runner.settle(), "howto.pdf");

    // The second screen is started from main; its help icon is then clicked by its resource entry
    // name.
    runner.start(new Intent(main, ViewAllTagsActivity.class));
    assertPdfShown(runner.click("iv_view_all_help"), "managetags.pdf");
  }

  @Test
  public void fileSentByAnotherAppReachesItsViewerThroughTheSplashEvenOnAFirstRun() throws Exception {
    File docx = download("minutes.docx", docx("Agreed next steps"));
    // A content URI through the app's FileProvider authority, the form in which another app hands
    // over a file.
    Uri shared = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.dalvonex.app_docx.provider", docx);

    AppRunner runner = new AppRunner();
    runner.start(new Intent(Intent.ACTION_VIEW).setDataAndType(shared, DOCX));
    Activity screen = runner.click("imvFullScreen"); // a first run goes through the language picker
    // started lists class names in start order, so index 0 must be the splash screen.
    assertEquals(SplashActivity.class.getName(), runner.started.get(0));
    assertTrue(runner.started.contains(com.dalvonex.docreadermainV2.activity.FormatDashboardActivity.class.getName()));
    assertEquals(AppActivity.class, screen.getClass());
    assertTrue(AppRunner.visibleTexts(screen).contains("Agreed next steps\n"));
  }

  @Test
  public void openFileResolvesAFileUriToTheViewerOfItsType() throws Exception {
    // Saving a selected language first makes this start unlike the first run in the shared-file
    // test.
    PreferenceKeeper.Companion.putData(new SelectLanguage(0, "English", true, "en"));
    File pdf = download("scan.pdf", Files.readAllBytes(Paths.get("src/main/assets/managetags.pdf")));

    AppRunner runner = new AppRunner();
    Activity screen = runner.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("open_file").setData(Uri.fromFile(pdf)));
    assertPdfShown(screen, "scan.pdf");
  }

  /** Opens the file through handleFile from a screen of the app and returns the screen it leads to. */
  private static Activity open(File file) throws Exception {
    AppRunner runner = new AppRunner();
    Activity host = runner.start(new Intent(RuntimeEnvironment.getApplication(), ViewAllTagsActivity.class));
    ActivityFileList.handleFile(host, file.getParent() + "/", file.getName());
    // The screen in front after handleFile has run, which is the host again when nothing was
    // opened.
    return runner.settle();
  }

  private static void assertPdfShown(Activity viewer, String title) {
    assertEquals(MainActivityPdfviewer_.class, viewer.getClass());
    assertEquals(title, ((AppCompatActivity) viewer).getSupportActionBar().getTitle());
    RecyclerView pages = viewer.findViewById(R.id.rv_pdf_pages);
    // The first child of the page list must be an ImageView holding a BitmapDrawable, or the casts
    // throw ClassCastException.
    ImageView first = (ImageView) pages.getChildAt(0);
    Bitmap page = ((BitmapDrawable) first.getDrawable()).getBitmap();
    // Samples every second pixel in both directions, a quarter of the page, and counts those whose
    // lowest ARGB byte (blue) is below 128; a blank white page gives 0 and fails the check below.
    int ink = 0;
    for (int y = 0; y < page.getHeight(); y += 2)
      for (int x = 0; x < page.getWidth(); x += 2)
        if ((page.getPixel(x, y) & 0xff) < 128) ink++;
    assertTrue("the page shows its text", ink > 100);
  }

  private static File download(String name, byte[] bytes) throws Exception {
    // The Downloads folder in Robolectric's emulated external storage; mkdirs does nothing when it
    // already exists.
    File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS);
    dir.mkdirs();
    File file = new File(dir, name);
    // Files.write replaces a file of the same name, so the same name can be written again.
    Files.write(file.toPath(), bytes);
    return file;
  }

  /**
   * Builds a minimal zip with only word/document.xml; the paragraph is inserted as is, so it must
   * hold no XML special characters.
   */
  private static byte[] docx(String paragraph) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
      zip.putNextEntry(new ZipEntry("word/document.xml"));
      zip.write(("<w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
          + "<w:p><w:r><w:t>" + paragraph + "</w:t></w:r></w:p></w:body></w:document>").getBytes(StandardCharsets.UTF_8));
    }
    // Read only after the try block has closed the zip stream, which is when the archive's central
    // directory is written.
    return bytes.toByteArray();
  }
}
