package com.obbetra.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dd.morphingbutton.MorphingButton;
import com.google.android.material.snackbar.Snackbar;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.obbetra.R;
import com.obbetra.utils.DialogUtils;
import com.obbetra.utils.FileUtils;
import com.obbetra.utils.MorphButtonUtility;
import com.obbetra.utils.StringUtils;
import com.obbetra.utils.interfaces.OnPDFCreatedInterface;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;

import java.io.File;
import java.util.concurrent.Callable;

/**
 * Common flow of the pick-a-file tools (compress, invert, split, merge, PDF to JPEG, Excel to
 * PDF), laid out like PrintPdfActivity: the select button opens the system picker, PickiT turns
 * the Uri into a path, the action button runs the tool after an interstitial, the work runs in
 * the background behind a progress dialog, and the result is saved into the tool's folder under
 * the app's Documents, with a snackbar and a button to open it.
 */
public abstract class PdfToolActivity extends BaseToolActivity implements PickiTCallbacks, OnPDFCreatedInterface {

    protected static final int INTENT_REQUEST_PICK_FILE_CODE = 10;

    protected Activity mActivity;
    protected boolean isDark = false;
    protected FileUtils mFileUtils;
    protected MorphButtonUtility mMorphButtonUtility;
    protected StringUtils stringUtils;
    protected MorphingButton selectFileButton;
    protected MorphingButton actionButton;
    protected Button mViewPdf;
    protected TextView viewSelectedPdf;
    protected Toolbar toolbar;
    /**
     * Path of the chosen input, null until PickiT has resolved one.
     */
    protected String mPath;
    protected File mOutputDirectory;

    private PickiT pickiT;
    private ProgressDialog progressBar;
    private MaterialDialog mMaterialDialog;
    /**
     * Set by a background job: the text shown instead of the plain "created" snackbar, or the
     * reason shown on failure.
     */
    private String mResultMessage;

    protected abstract int getLayoutId();

    protected abstract int getActionButtonId();

    /**
     * Folder under the app's Documents where this tool saves, the same one the tools list opens.
     */
    protected abstract String getOutputFolderName();

    /**
     * Runs the tool on the chosen input. Called after the interstitial, on the main thread.
     */
    protected abstract void runTool();

    protected String[] getMimeTypes() {
        return new String[]{"application/pdf"};
    }

    protected FileUtils.FileType getResultType() {
        return FileUtils.FileType.e_PDF;
    }

    /**
     * Whether the action button may run the tool now.
     */
    protected boolean isReady() {
        return mPath != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme must be set before setContentView so the layout inflates with it.
        if (getIntent().getBooleanExtra("isDark", false)) {
            isDark = true;
            setTheme(R.style.DarkTheme);
        } else {
            isDark = false;
            setTheme(R.style.LightTheme);
        }
        setContentView(getLayoutId());

        selectFileButton = findViewById(R.id.selectFile);
        actionButton = findViewById(getActionButtonId());
        mViewPdf = findViewById(R.id.view_pdf);
        viewSelectedPdf = findViewById(R.id.view_selected_file);

        toolbar = findViewById(R.id.toolbar);
        if (isDark) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));
        }

        stringUtils = new StringUtils(this);
        mOutputDirectory = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), getOutputFolderName());
        if (!mOutputDirectory.exists()) {
            mOutputDirectory.mkdirs();
        }
        stringUtils.savePreferences(StringUtils.FOLDER_LOCATION, mOutputDirectory.getAbsolutePath());

        mActivity = this;
        mMorphButtonUtility = new MorphButtonUtility(this);
        mFileUtils = new FileUtils(mActivity);
        pickiT = new PickiT(this, this, mActivity);
        PDFBoxResourceLoader.init(getApplicationContext());

        mPath = null;
        mMorphButtonUtility.initializeButton(selectFileButton, actionButton);
        viewSelectedPdf.setVisibility(View.GONE);
        mViewPdf.setVisibility(View.GONE);

        selectFileButton.setOnClickListener(v -> showFileChooser());
        actionButton.setOnClickListener(v -> {
            // Taps are ignored until the input is complete.
            if (isReady()) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        runTool();
                        return null;
                    }
                }, true, TAG + ".RunTool");
            }
        });
    }

    public void showFileChooser() {
        String[] mimeTypes = getMimeTypes();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.length == 1) {
            intent.setType(mimeTypes[0]);
        } else {
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file)), INTENT_REQUEST_PICK_FILE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTENT_REQUEST_PICK_FILE_CODE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
        }
    }

    @Override
    public void PickiTonUriReturned() {
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(getString(R.string.waiting_text));
        progressBar.setCancelable(false);
        progressBar.show();
    }

    @Override
    public void PickiTonStartListener() {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.cancel();
        }
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
    }

    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        if (progressBar != null && progressBar.isShowing()) {
            progressBar.cancel();
        }
        if (wasSuccessful && path != null) {
            onFileSelected(path);
        } else {
            StringUtils.getInstance().showSnackbar(this, getString(R.string.error_text));
        }
    }

    /**
     * A newly chosen input replaces the previous one, and the action button becomes active.
     */
    protected void onFileSelected(final String path) {
        mPath = path;
        mViewPdf.setVisibility(View.INVISIBLE);
        mMorphButtonUtility.setTextAndActivateButtons(path, selectFileButton, actionButton);
        viewSelectedPdf.setVisibility(View.VISIBLE);
        viewSelectedPdf.setOnClickListener(view -> AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                mFileUtils.openFile(path, FileUtils.FileType.e_PDF, isDark);
                return null;
            }
        }, true, TAG + ".OpenSelectedPDF"));
    }

    /**
     * The work of one tool run: returns the path of the file to offer afterwards, or null when
     * nothing was made.
     */
    protected interface ToolJob {
        String run() throws Exception;
    }

    protected void runInBackground(ToolJob job) {
        new ToolTask(job).execute();
    }

    /**
     * Replaces the plain "PDF created" text of the snackbar that follows this run.
     */
    protected void setResultMessage(String message) {
        mResultMessage = message;
    }

    private class ToolTask extends AsyncTask<Void, Void, String> {
        private final ToolJob mJob;

        ToolTask(ToolJob job) {
            mJob = job;
        }

        @Override
        protected void onPreExecute() {
            mResultMessage = null;
            onPDFCreationStarted();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return mJob.run();
            } catch (InvalidPasswordException e) {
                mResultMessage = getString(R.string.pdf_password_protected_text);
            } catch (Exception | OutOfMemoryError e) {
                Log.e(TAG, "tool failed", e);
                if (mResultMessage == null) {
                    mResultMessage = getString(R.string.unable_process_file_text);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            onPDFCreated(path != null, path);
        }
    }

    @Override
    public void onPDFCreationStarted() {
        mMaterialDialog = DialogUtils.getInstance().createAnimationDialog(mActivity);
        mMaterialDialog.show();
    }

    @Override
    public void onPDFCreated(boolean success, String path) {
        // Dismissing a dialog on a destroyed activity would fail, so it is skipped then.
        if (!isDestroyed()) {
            dismissProgressDialog();
        } else {
            return;
        }
        if (!success) {
            StringUtils.getInstance().showSnackbar(mActivity,
                    mResultMessage != null ? mResultMessage : getString(R.string.unable_process_file_text));
            return;
        }
        Snackbar snackbar = StringUtils.getInstance().getSnackbarWithAction(mActivity, R.string.snackbar_pdfCreated);
        if (mResultMessage != null) {
            snackbar.setText(mResultMessage);
        }
        snackbar.setAction(R.string.snackbar_viewAction, v -> mFileUtils.openFile(path, getResultType(), isDark)).show();
        viewPdfButton(path);
        // Clearing the selection asks for a new pick before the next run.
        resetSelection();
    }

    protected void resetSelection() {
        mPath = null;
        mMorphButtonUtility.initializeButton(selectFileButton, actionButton);
        viewSelectedPdf.setVisibility(View.GONE);
    }

    private void viewPdfButton(final String path) {
        mViewPdf.setVisibility(View.VISIBLE);
        mViewPdf.setOnClickListener(view -> mFileUtils.openFile(path, getResultType(), isDark));
    }

    private void dismissProgressDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Any temporary copy PickiT made is deleted before leaving.
        pickiT.deleteTemporaryFile(this);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        // The temporary copy is kept across rotation, so the recreated activity can still use it.
        if (!isChangingConfigurations()) {
            pickiT.deleteTemporaryFile(this);
        }
    }

    /**
     * Name of the chosen input without folder and extension.
     */
    protected String getInputBaseName() {
        return mFileUtils.getFileNameWithoutExtension(mPath);
    }
}
