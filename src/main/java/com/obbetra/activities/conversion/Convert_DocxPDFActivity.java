/*
 * Runs a document conversion inside a WebView. It loads a local HTML page chosen by the tool type
 * extra and answers that page's file input with a system picker filtered to Word or PDF types.
 * When a page whose URL contains the results address finishes loading, a script injected two
 * seconds later reads the first link of the first table. It passes that link back through the
 * "Android" JavaScript bridge, which hides the WebView and shows the link with a save action.
 * Saving downloads the link into an app-specific Documents subfolder through DownloadFileFromURL,
 * whose completion callback advances the step indicator and shows the output preview.
 * progressDialog is shared across these stages, and later stages cancel or replace it.
 */
package com.obbetra.activities.conversion;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbetra.R;
import com.obbetra.utils.FileUtils;
import com.shuhart.stepview.StepView;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class Convert_DocxPDFActivity extends AppCompatActivity {
    public static String TAG = "Convert_DocxPDFActivity";
    /**
     * Intent extra key whose value is compared with TOOL_DOCX_TO_PDF and TOOL_PDF_TO_DOCX; with
     * any other value no start page is loaded.
     */
    public static String KEY_TOOL_TYPE = "conversion_type";
    String tool_type;
    WebView webview;
    StepView stepView;
    ProgressDialog progressDialog;
    /**
     * Last path segment of the picked document, set in onActivityResult; it is the base of the
     * saved name, and while it is null the download uses DownloadFileFromURL's defaults.
     */
    String input_file_name = null;
    /**
     * Ends with a file separator, so previewOutputFiles can open final_file_path + final_file_name
     * directly.
     */
    String final_file_path = null;
    String final_file_name = null;
    /**
     * Pending WebView file-chooser callback, held from onShowFileChooser until onActivityResult
     * answers it and clears it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri[]> afterLolipop;
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Identifies the chooser launched from onShowFileChooser when its result comes back in
     * onActivityResult.
     */
    int INPUT_FILE_REQUEST_CODE = 1091;
    private FileUtils mFileUtils;
    private boolean isDark = false;
    /**
     * Final with constant initializers, so these fields are valid case labels in the tool_type
     * switches below.
     */
    public final String TOOL_PDF_TO_DOCX = "pdf_to_docx";
    public final String TOOL_DOCX_TO_PDF = "docx_to_pdf";
    ConvertFileInstanceContent fileAfterConversion;

    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(final Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        // The theme is applied before setContentView so the inflated layout picks up its
        // attributes.
        isDark = getIntent().getBooleanExtra("isDark", false);
        if (isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }

        setContentView(R.layout.docx_to_pdf_layout);

        // getExtras() returns null when the launching intent has no extras; tool_type later
        // selects the picker filter, start page, output folder and output icon.
        tool_type = getIntent().getExtras().getString(KEY_TOOL_TYPE);



        webview = findViewById(R.id.step_1);


        stepView = findViewById(R.id.step_view);
        // Configures three labelled steps (select, save, done) and starts on the first;
        // previewOutputFiles later jumps to the third.
        StepView.State stateBuilder = stepView.getState();
        stateBuilder.animationType(2)
                .steps(new ArrayList<String>() {{
                    add(getString(R.string.select_file));
                    add(getString(R.string.save));
                    add(getString(R.string.done));
                }})
                .stepsNumber(3)
                .animationDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                .commit();
        stepView.go(0, true);

        mFileUtils = new FileUtils(Convert_DocxPDFActivity.this);

        final WebSettings settings = webview.getSettings();
        // JavaScript must be on both for the local page and for the link-extraction script
        // injected in onPageFinished.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Methods of JSInterface marked @JavascriptInterface become callable from page scripts as
        // window.Android.<method>.
        webview.addJavascriptInterface(new JSInterface(this), "Android");
        webview.setDownloadListener(new Convert_DocxPDFActivity.MyWebViewDownloadListener());

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
                // A failed load is replaced by a blank page, and history is cleared so the failed
                // page is not kept in back navigation.
                webview.loadUrl("about:blank");
                view.clearHistory();
            }

            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                Log.d(TAG, "shouldOverrideUrlLoading");
                return super.shouldOverrideUrlLoading(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d(TAG, "url = " + url);
                super.onPageFinished(view, url);
                // Every finished page dismisses the current dialog, including the processing
                // dialog opened by showUploadingDialog.
                if (progressDialog != null)
                    progressDialog.cancel();
                // Substring match, so the results page is recognised even with a query string; any
                // other page only closes the dialog.
                if (url.contains("http://www.pdfconvertonline.com/apps/results.php")) {
                    progressDialog = new ProgressDialog(Convert_DocxPDFActivity.this);
                    progressDialog.setMessage(getString(R.string.loading));
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    final Handler handler = new Handler(Looper.getMainLooper());
                    // After 2000 ms the script takes the href of the first anchor in the first
                    // table and passes it to handleURL; a page without such a table makes the
                    // script fail before that call.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.d(TAG, "running javascript");
                            webview.loadUrl("javascript:" +
                                    "var url = document.getElementsByTagName('table')[0].getElementsByTagName('a')[0].getAttribute('href');" +
                                    "window.Android.handleURL(url);");
                        }
                    }, 2000);
                }
            }
        });

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(final WebView view, final int newProgress) {
                Log.d(TAG, "progress = " + newProgress);
                // Shows the load percentage in the open dialog, e.g. progress 40 becomes "40"
                // followed by the percent_complete text, posted to the UI thread.
                if (progressDialog != null) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.setMessage(newProgress + getString(R.string.percent_complete));
                            }
                        });
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                Log.d(TAG, "onShowFileChooser");
                // An earlier request still waiting is answered with null so the WebView is not
                // left with an unanswered chooser.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                switch (tool_type) {
                    case TOOL_DOCX_TO_PDF:
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/msword",
                                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"});
                        break;

                    case TOOL_PDF_TO_DOCX:
                        intent.setType("application/pdf");
                        break;
                }

                // An empty initial-intents array, so the chooser lists only apps that handle the
                // GET_CONTENT intent.
                Intent[] intentArray = new Intent[0];

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Document Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                // Returning true tells the WebView that the activity will deliver the result
                // through filePathCallback.
                return true;
            }
        });

        switch (tool_type) {
            case TOOL_DOCX_TO_PDF:
                webview.loadUrl("file:///android_asset/wordtopdf.html");
                break;
            case TOOL_PDF_TO_DOCX:
                webview.loadUrl("file:///android_asset/pdftoword.html");
                break;
        }
    }

    /**
     * Downloads started by the page are not saved here; the URL is handed to whatever app handles
     * ACTION_VIEW for it.
     */
    private class MyWebViewDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(final String url, final String userAgent,
                                    final String contentDisposition, final String mimetype,
                                    final long contentLength) {


            // Hand the download URL to an external viewer
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        Log.d(TAG, "onActivityResult, requestCode = " + requestCode);

        // Request code 1 serves the single-Uri mUploadMessage callback and returns early when none
        // is pending; it cannot collide with INPUT_FILE_REQUEST_CODE, which is 1091.
        if (requestCode == 1) {
            if (null == mUploadMessage) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        if (requestCode == INPUT_FILE_REQUEST_CODE) {
            Log.d(TAG, "input file recieved");
            // results stays null when the picker is cancelled or returns no data string, and that
            // null reaches the WebView as "no file chosen".
            Uri[] results = null;
            // Check that the response is a good one

            if (resultCode == RESULT_OK) {
                // Get file path

                String dataString;
                if (intent != null && (dataString = intent.getDataString()) != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }


                if (results != null && results.length > 0) {
                    // Only the first Uri is used for naming, e.g. a path ending in "/report.docx"
                    // sets input_file_name to "report.docx".
                    input_file_name = getFileName(results[0]);
                }

                for (Uri uri : results != null ? results : new Uri[0]) {
                    Log.d(TAG, "uri = " + uri.toString());
                }
            }

            // Clearing the callback after answering it lets the next onShowFileChooser start
            // without a stale request.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        }
    }

    /**
     * Takes the text after the last slash of the Uri path, e.g. "/docs/letter.docx" gives
     * "letter.docx"; returns null for a null Uri or a path with no slash.
     */
    public String getFileName(final Uri uri) {
        if (uri == null) return null;
        String fileName = null;
        String path = uri.getPath();
        // Keep only the last path segment
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    /**
     * Replaces progressDialog with a non-cancellable dialog whose only button closes the activity.
     */
    void createDialog(final String title) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(title);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.exit),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        finish();
                    }
                });
        progressDialog.show();
    }

    /**
     * Reached from the JavaScript bridge thread, so all view changes are posted to the UI thread;
     * it swaps the WebView (step 1) for the save panel (step 2).
     */
    private void handleRemotePDF(final String url) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                findViewById(R.id.step_1).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.file_url)).setText(url);
                findViewById(R.id.step_2_action).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createDialog(getString(R.string.saving));
                        // Runs from DownloadFileFromURL.onPostExecute on the UI thread, and only
                        // after a download returned a path, so it can touch views and the dialog
                        // directly.
                        final Callable callback = new Callable() {
                            @Override
                            public Object call() throws Exception {
                                Toasty.success(Convert_DocxPDFActivity.this, R.string.saved_successfully).show();
                                previewOutputFiles();
                                progressDialog.cancel();
                                return null;
                            }
                        };

                        // Without a picked file name, the download falls back to
                        // DownloadFileFromURL's default name with no directory prefix.
                        if (input_file_name != null) {
                            String location = getFilesDir().getAbsolutePath();
                            Log.d(TAG, "location = " + location);
                            String dir_name;
                            // Folder per tool, e.g. docx_to_pdf saves under the app's external
                            // Documents directory in "Docx To Pdf".
                            if (tool_type.equals(TOOL_DOCX_TO_PDF)) {
                                dir_name = "Docx To Pdf";
                            } else if (tool_type.equals(TOOL_PDF_TO_DOCX)) {
                                dir_name = "Pdf To Docx";
                            } else {
                                dir_name = "Converter Output";
                            }
                            File directory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), dir_name);
                            // mkdirs also returns false when the folder already exists, so this
                            // log entry does not by itself mean the folder is missing.
                            boolean success = directory.mkdirs();
                            if (!success) {
                                Log.e(TAG, "Directory not created");
                            }
                            final_file_name = input_file_name;
                            final_file_path = directory.getAbsolutePath() + File.separator;
                            switch (tool_type) {
                                case TOOL_DOCX_TO_PDF:
                                    // A Word name keeps its extension and gains ".pdf", e.g.
                                    // "letter.docx" becomes "letter.docx.pdf".
                                    if (!final_file_name.endsWith(".pdf")) {
                                        final_file_name = final_file_name + ".pdf";
                                    }
                                    new DownloadFileFromURL(callback).execute(url, final_file_name, final_file_path);
                                    break;

                                case TOOL_PDF_TO_DOCX:
                                    // A PDF name loses ".pdf" and gains ".docx", e.g. "scan.pdf"
                                    // becomes "scan.docx"; a name already ending in ".docx" is
                                    // left unchanged.
                                    if (final_file_name.endsWith(".pdf")) {
                                        final_file_name = final_file_name.replace(".pdf", "");
                                    }
                                    if (!final_file_name.endsWith(".docx")) {
                                        final_file_name += ".docx";
                                    }
                                    new DownloadFileFromURL(callback).execute(url, final_file_name, final_file_path);

                                    break;
                            }
                        } else {
                            new DownloadFileFromURL(callback).execute(url);
                        }
                    }
                });
                // The save panel becomes visible only after the button listener is attached, so
                // the first tap already starts a download.
                findViewById(R.id.step_2).setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Bridge object exposed to page scripts as window.Android; its methods are called off the UI
     * thread, which is why UI work inside them is posted with runOnUiThread.
     */
    class JSInterface {
        private Context ctx;

        JSInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void handleURL(final String url) {
            Log.d(TAG, "handleURL, url = " + url);
            // Closes the loading dialog opened when the results page finished, before the save
            // panel is shown.
            if (progressDialog != null) {
                progressDialog.cancel();
            }
            handleRemotePDF(url);
        }

        @JavascriptInterface
        public void showUploadingDialog() {
            Log.d(TAG, "showUploading");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    createDialog(getString(R.string.processing));
                }
            });
        }

        @JavascriptInterface
        public void test() {
            Log.d(TAG, "test");
        }
    }

    /**
     * Called by the download callback once the file is written; it marks all steps done and shows
     * the icon for the output format. It sets up a preview that opens final_file_path +
     * final_file_name through FileUtils with the current dark-theme flag.
     */
    void previewOutputFiles() {
        Log.d(TAG, "previewOutputFiles");
        Log.d(TAG, "final_file_path = " + final_file_path + ", final_file_name = " + final_file_name);
        stepView.go(2, true);
        stepView.done(true);
        ImageView file_icon_imgview = findViewById(R.id.output_icon);
        switch (tool_type) {
            case TOOL_DOCX_TO_PDF:
                file_icon_imgview.setImageDrawable(getResources().getDrawable(R.drawable.pdf_96));
                break;

            case TOOL_PDF_TO_DOCX:
                file_icon_imgview.setImageDrawable(getResources().getDrawable(R.drawable.docx_96));
                break;
        }
        ((TextView) findViewById(R.id.output_name)).setText(final_file_name);
        findViewById(R.id.step_3).setVisibility(View.VISIBLE);
        findViewById(R.id.output_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFileUtils.openFile(final_file_path + final_file_name, FileUtils.FileType.e_PDF, isDark);
            }
        });

        // Finishing closes the activity without deleting the saved file.
        findViewById(R.id.finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
