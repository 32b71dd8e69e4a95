/*
 * Lets the user pick a PDF, or receive one from another app's intent, and sends it to the Android
 * print service. A chosen Uri goes to PickiT, which resolves it to a file path off the main flow
 * and reports back through the PickiT callbacks; the completion callback stores the path and
 * switches the buttons to their active state. Printing needs both values: mUri gates the print
 * button and feeds the print adapter, while mPath is used for the encryption check. The theme flag
 * read from the launching intent is carried into the print, open-file and PDF-check helpers, and
 * PickiT's temporary copy is deleted on Back and on a final destroy.
 */
package com.obbetra.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ads.control.AdHelpMain;
import com.afollestad.materialdialogs.MaterialDialog;
import com.analytics.AnalyticsHelp;
import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.dd.morphingbutton.MorphingButton;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.obbetra.R;
import com.obbetra.utils.DialogUtils;
import com.obbetra.utils.FileUtils;
import com.obbetra.utils.MorphButtonUtility;
import com.obbetra.utils.PDFUtils;
import com.obbetra.utils.StringUtils;
import com.obbetra.utils.interfaces.OnPDFCreatedInterface;
import com.dalvonex.pdfviewer.PdfDocumentAdapter;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Implements PickiTCallbacks to receive the resolved path of a chosen Uri, and
 * OnPDFCreatedInterface to show and dismiss a progress dialog around PDF creation.
 */
public class PrintPdfActivity extends BaseToolActivity implements PickiTCallbacks, OnPDFCreatedInterface {

    private StorageChooser chooser;
    private Activity mActivity;
    /**
     * Local file path resolved by PickiT; null until a pick completes, and reset to null after a
     * successful onPDFCreated.
     */
    private String mPath;
    private PrintManager printManager;
    /**
     * Animation dialog opened in onPDFCreationStarted and closed by dismissProgressDialog;
     * separate from progressBar, which covers only PickiT's Uri resolution.
     */
    private MaterialDialog mMaterialDialog;
    private FileUtils mFileUtils;
    private MorphButtonUtility mMorphButtonUtility;
    private StringUtils stringUtils;

    Button mViewPdf;
    MorphingButton selectFileButton;
    MorphingButton printPdfButton;
    private ProgressDialog progressBar;
    private PickiT pickiT;
    /**
     * Must match the check in onActivityResult, otherwise picker results are ignored.
     */
    private static final int INTENT_REQUEST_PICK_FILE_CODE = 10;

    private StorageChooser.Builder builder = new StorageChooser.Builder();
    private boolean isDark = false;

    /**
     * True when the screen was opened with a data Uri from another intent; it changes Back
     * handling and the post-permission refresh.
     */
    private boolean outsideIntent = false;
    /**
     * Content or file Uri of the selected PDF; its being non-null is the only gate on the print
     * button.
     */
    private Uri mUri = null;

    TextView viewSelectedPdf;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it; isDark is
        // kept for the helpers that open or check PDFs later.
        if (getIntent().getBooleanExtra("isDark", false)) {
            isDark = true;
            setTheme(R.style.DarkTheme);
        } else {
            isDark = false;
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_print_pdf);

        selectFileButton = findViewById(R.id.selectFile);
        printPdfButton = findViewById(R.id.invert);
        mViewPdf = findViewById(R.id.view_pdf);
        viewSelectedPdf = findViewById(R.id.view_selected_file);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (getIntent().getBooleanExtra("isDark", false)) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        }

        stringUtils = new StringUtils(this);
        // The folder sits in the app-specific external documents directory, and its absolute path
        // is stored under FOLDER_LOCATION for other helpers that read that preference.
        File outputDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Invert Pdf");
        if (!outputDirectory.exists()) {
            outputDirectory.mkdirs();
        }
        stringUtils.savePreferences(StringUtils.FOLDER_LOCATION, outputDirectory.getAbsolutePath());

        mActivity = this;
        mMorphButtonUtility = new MorphButtonUtility(this);
        mFileUtils = new FileUtils(mActivity);
        pickiT = new PickiT(this, this, mActivity);

        mPath = null;
        Content content = new Content();
        content.setCreateLabel(getString(R.string.create_text));
        content.setInternalStorageText(getString(R.string.my_storage_text));
        content.setCancelLabel(getString(R.string.cancel_text));
        content.setSelectLabel(getString(R.string.choose_folder_text));
        content.setOverviewHeading(getString(R.string.choose_drive_text));

        builder.withActivity(this)
                .withFragmentManager(getFragmentManager())
                .setMemoryBarHeight(1.5f)
                .disableMultiSelect()
                .withContent(content);
        selectFileButton.setOnClickListener(v->showFileChooser());
        printManager = (PrintManager) getSystemService(PRINT_SERVICE);
        // The tap is ignored until a Uri exists; printing runs inside the interstitial callback,
        // so it starts only once the ad helper invokes it.
        printPdfButton .setOnClickListener(v->{
            if(mUri != null){
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        printDocument();
                        return null;
                    }
                },true, TAG + ".PrintPDF");
            }
        });

        Intent intent = this.getIntent();
        if(intent != null){
            final Uri intentUri = intent.getData();
            // An incoming Uri skips the chooser: it is resolved at once, and the buttons are set
            // up later by PickiTonCompleteListener rather than by initializeButton here.
            if(intentUri != null){
                try{
                    // Analytics failures are swallowed so they cannot stop the incoming file from
                    // loading.
                    AnalyticsHelp.getInstance().logEvent("intent_tool_print_pdf",null);
                } catch (Exception e) {}

                mUri = intentUri;
                outsideIntent = true;
                pickiT.getPath(intentUri, Build.VERSION.SDK_INT);
            }else{
                mMorphButtonUtility.initializeButton(selectFileButton, printPdfButton);
                viewSelectedPdf.setVisibility(View.GONE);
            }
        }else{
            mMorphButtonUtility.initializeButton(selectFileButton, printPdfButton);
            viewSelectedPdf.setVisibility(View.GONE);
        }

    }

    /**
     * Prints only when a path has been resolved; the path is used to detect encryption, but the
     * print adapter reads the document through mUri. Any exception, for example from a malformed
     * file, ends in a snackbar instead of a crash.
     */
    private void printDocument() {
        try {
            if (mPath != null){
                PDFUtils pdfUtils = new PDFUtils(this, this.isDark);
                File file = new File(mPath);
                if(!pdfUtils.isPDFEncrypted(String.valueOf(file))) {
                    // The job name comes from getFileName, and passing null attributes leaves the
                    // print defaults to the system dialog.
                    printManager.print(getFileName(mUri), new PdfDocumentAdapter(this, mUri), null);
                }
                else{
                    Toast.makeText(this,"Unable to print protected files.",Toast.LENGTH_SHORT).show();
                }
            }
        }catch (Exception e){
            StringUtils.getInstance().showSnackbar(this, getString(R.string.unable_print_file_malformed_text) + " " + getString(R.string.or) + " " +  getString(R.string.password_protected_pdf_text));
        }

    }

    public String getFileName(Uri uri) {
        String result = null;
        if (uri.getScheme() != null && uri.getScheme().equals("content")) {
            try (Cursor cursor = getContentResolver().query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (columnIndex != -1) {
                        result = cursor.getString(columnIndex);
                    }
                }
            }
        }
        if (result == null) {
            result = uri.getLastPathSegment();
        }
        return result;
    }

    /**
     * Dark mode takes its colour scheme from the paranoid_theme array resource; light mode keeps
     * the library's default scheme.
     */
    private StorageChooser.Theme getScTheme(boolean darkTheme) {
        final StorageChooser.Theme theme = new StorageChooser.Theme(getApplicationContext());
        theme.setScheme(darkTheme ? getResources().getIntArray(R.array.paranoid_theme) : theme.getDefaultScheme());
        return theme;
    }


    /**
     * Does nothing when the permission check starts a request. The later setAction replaces
     * ACTION_PICK, so the request sent is ACTION_GET_CONTENT filtered to application/pdf, and the
     * result arrives in onActivityResult under request code 10.
     */
    public void showFileChooser() {
        if(checkSelfPermission()) {
            Intent intent;

            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
                intent = new Intent(Intent.ACTION_PICK , MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            else
                intent = new Intent(Intent.ACTION_PICK , MediaStore.Video.Media.INTERNAL_CONTENT_URI);

            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.putExtra("return-data", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, INTENT_REQUEST_PICK_FILE_CODE);
        }
    }

    /**
     * Returns false while the request is pending, so the chooser does not open on this tap. The
     * user must tap again after granting. From Android 13 the storage permissions are no longer
     * granted and the picker needs none, so no request is made there. Request code 23 must match
     * the case in onRequestPermissionsResult.
     */
    private boolean checkSelfPermission() {
        if (Build.VERSION.SDK_INT < 33 && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only grantResults[0], the write permission, decides the outcome. For an intent-opened
        // file, the buttons are refreshed with whatever path PickiT has stored by then.
        switch (requestCode) {
            case 23: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(outsideIntent){
                        setTextAndActivateButtons(mPath);
                    }
                } else{
                    StringUtils.getInstance().showSnackbar(this, getString(R.string.no_permission_for_text) + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without a Uri picks nothing.
        if (requestCode == INTENT_REQUEST_PICK_FILE_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null){
            // The Uri is stored before PickiT runs, so printing uses the picked document even
            // though PickiT may hand back a path to a temporary copy.
            mUri = data.getData();
            pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
        }
    }

    @Override
    public void PickiTonUriReturned() {
        // Shown while PickiT resolves the Uri; it cannot be cancelled, so the user waits until
        // PickiTonStartListener closes it.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage( getString(R.string.waiting_text));
        progressBar.setCancelable(false);
        progressBar.show();
    }

    @Override
    public void PickiTonStartListener() {
        if (progressBar.isShowing()){
            progressBar.cancel();
        }
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {}

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (wasDriveFile){
            StringUtils.getInstance().showSnackbar(this, getString(R.string.drive_file_selected_text));
        } else if (wasUnknownProvider){
            StringUtils.getInstance().showSnackbar(this, getString(R.string.unkonwn_provider_file_selected_text));
        } else {
            StringUtils.getInstance().showSnackbar(this, getString(R.string.local_file_selected_text));
        }
        if(wasSuccessful){
            setTextAndActivateButtons(path);
        }else{
            StringUtils.getInstance().showSnackbar(this, getString(R.string.error_text));
        }
    }

    /**
     * Stores the resolved path for printDocument, hides the view button left over from an earlier
     * onPDFCreated, and lets the selected-file label open this path after an interstitial.
     */
    private void setTextAndActivateButtons(final String path){
        mPath = path;
        mViewPdf.setVisibility(View.INVISIBLE);
        mMorphButtonUtility.setTextAndActivateButtons(path, selectFileButton, printPdfButton);
        viewSelectedPdf.setVisibility(View.VISIBLE);
        viewSelectedPdf.setOnClickListener(view -> {
            AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    mFileUtils.openFile(path, FileUtils.FileType.e_PDF,isDark);
                    return null;
                }
            },true, TAG + ".OpenSelectedPDF");
        });
    }

    @Override
    public void onBackPressed() {
        // PickiT's temporary copy is removed before leaving, whichever branch runs below.
        pickiT.deleteTemporaryFile(this);
        // When opened from another app, Back goes to the fallback screen instead of returning to
        // the caller. If no fallback is set, Back leaves as usual.
        if(outsideIntent){
            Class fallBackActivity = AdHelpMain.getInstance().getFallBackActivity();
            if(fallBackActivity != null){
                Intent home = new Intent(this, fallBackActivity);
                startActivity(home);
                finish();
            } else {
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        dismissProgressDialog();
        super.onDestroy();
        // On a rotation or other configuration change the temporary copy is kept, because the
        // recreated activity may still need it.
        if(!isChangingConfigurations()){
            pickiT.deleteTemporaryFile(this);
        }
    }

    private void dismissProgressDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing())
            mMaterialDialog.dismiss();
    }

    @Override
    public void onPDFCreationStarted() {
        mMaterialDialog = DialogUtils.getInstance().createAnimationDialog(mActivity);
        mMaterialDialog.show();

    }

    @Override
    public void onPDFCreated(boolean success, String path) {
        // Once the activity is destroyed its dialog window is gone, so dismissal is skipped there.
        if (!isDestroyed()) {
            dismissProgressDialog();
        }
        if (!success) {
            StringUtils.getInstance().showSnackbar(mActivity, getString(R.string.cannot_print_pdf_text));
            return;
        }
        // The snackbar action and the view button both open the created file at path, not the file
        // that was originally picked.
        StringUtils.getInstance().getSnackbarWithAction(mActivity, R.string.snackbar_pdfCreated).setAction(R.string.snackbar_viewAction, v -> mFileUtils.openFile(path, FileUtils.FileType.e_PDF, isDark)).show();
        viewPdfButton(path);
        // Clearing mPath makes printDocument do nothing until another file is resolved, although
        // mUri still passes the print button's check.
        mPath = null;
        mMorphButtonUtility.initializeButton(selectFileButton, printPdfButton);
        viewSelectedPdf.setVisibility(View.GONE);
    }

    /**
     * Reveals the view button for the created file; setTextAndActivateButtons hides it again when
     * a new file is chosen.
     */
    private void viewPdfButton(final String path){
        mViewPdf.setVisibility(View.VISIBLE);
        mViewPdf.setOnClickListener(view -> mFileUtils.openFile(path, FileUtils.FileType.e_PDF,isDark));
    }
}
