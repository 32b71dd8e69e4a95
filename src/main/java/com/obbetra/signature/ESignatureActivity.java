/*
 * Starts the PDF signing flow. It takes a PDF from the launching intent's data or from a system
 * file picker, turns it into a file path, and renders its pages to images with PdfToImages. It
 * then opens AddESignatureActivity with those image paths and closes itself. A picked file goes
 * through onActivityResult, then PickiT.getPath, then the PickiT callbacks, and finally
 * pdfToImage. The conversion reports back through extractionStarted and then updateView. The
 * static uri and mPath hold the current document for the conversion. outsideIntent records whether
 * another app opened this screen, which changes what the back button does.
 */
package com.obbetra.signature;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.afollestad.materialdialogs.MaterialDialog;
import com.analytics.AnalyticsHelp;
import com.hbisoft.pickit.PickiT;
import com.hbisoft.pickit.PickiTCallbacks;
import com.obbetra.R;
import com.obbetra.utils.DialogUtils;
import com.obbetra.utils.PdfToImages;
import com.obbetra.utils.RealPathUtil;
import com.obbetra.utils.StringUtils;
import com.obbetra.utils.interfaces.ExtractImagesListener;

import java.util.ArrayList;

public class ESignatureActivity extends AppCompatActivity implements PickiTCallbacks, ExtractImagesListener {

    /**
     * These fields are static, so they outlive this instance. onCreate clears mPath, and each new
     * document overwrites both fields.
     */
    public static Uri uri;
    public static String mPath = "";
    private PickiT pickiT;
    private Activity mActivity;
    private MaterialDialog mMaterialDialog;
    private AppCompatButton btnSelectPdf;
    private String[] mInputPassword;
    /**
     * This request code tells onActivityResult which result comes from the PDF picker.
     */
    private int SELECT_FILE_CODE = 101;
    private ProgressDialog progressBar;
    private boolean isDark = false;
    private ArrayList<String> mOutputFilePaths;
    private boolean outsideIntent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The theme must be set before setContentView so that the inflated views use it.
        if (getIntent().getBooleanExtra("isDark", false)) {
            isDark = true;
            setTheme(R.style.DarkTheme);
        } else {
            isDark = false;
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_e_signature);

        btnSelectPdf = findViewById(R.id.btn_signature_select);
        Toolbar toolbar = findViewById(R.id.toolbar);

        if (getIntent().getBooleanExtra("isDark", false)) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        }


        mActivity = this;
        pickiT = new PickiT(this, this, mActivity);
        // mPath is static, so it is cleared here to drop a path left over from an earlier visit.
        mPath = null;
        btnSelectPdf.setOnClickListener((v) -> {
            String path = Environment.getExternalStorageDirectory() + "/";
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The storage root is only a starting point for the picker, and the MIME type limits
            // the choices to PDFs.
            intent.setDataAndType(Uri.parse(path), "application/pdf");
            intent.putExtra("return-data", true);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(Intent.createChooser(intent, "Select PDF file"), SELECT_FILE_CODE);
        });

        Intent intent = getIntent();
        if (intent != null) {
            Uri intentUri = intent.getData();
            if (intentUri != null) {
                try {
                    // Analytics errors are ignored so they can never stop an incoming document
                    // from opening.
                    AnalyticsHelp.getInstance().logEvent("intent_tool_e_sign", null);
                } catch (Exception e) {
                }

                uri = intentUri;
                // If the content Uri cannot be turned into a real file path, a snackbar is shown
                // and no conversion starts.
                String filePath = RealPathUtil.getInstance().getPath(this, intentUri);
                if (filePath != null) {
                    outsideIntent = true;
                    mPath = filePath;
                    pdfToImage(mInputPassword);
                } else {
                    StringUtils.getInstance().showSnackbar(this, getString(R.string.cannot_sign_this_file));
                }
            } else {
                // When opened from inside the app, extras arrive with no data. outsideIntent stays
                // false, so the back button works normally.
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    outsideIntent = false;
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one that returns no Uri, leaves everything unchanged.
        if (requestCode == SELECT_FILE_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            uri = data.getData();
            // PickiT finds or copies the file asynchronously and then reports through the PickiTon
            // callbacks below.
            pickiT.getPath(data.getData(), Build.VERSION.SDK_INT);
        }
    }

    @Override
    public void PickiTonUriReturned() {
        //Set a loading message and show the Progress bar.
        progressBar = new ProgressDialog(this);
        progressBar.setMessage(this.getString(R.string.waiting_to_receive_file));
        // The dialog cannot be cancelled, so the user waits until PickiTonStartListener closes it.
        progressBar.setCancelable(false);
        progressBar.show();
    }

    @Override
    public void PickiTonStartListener() {
        //Dismiss the progress bar as the process started.
        if (progressBar.isShowing()) {
            progressBar.cancel();
        }
    }


    @Override
    public void PickiTonCompleteListener(String path, boolean wasDriveFile, boolean wasUnknownProvider, boolean wasSuccessful, String Reason) {
        //Check to see if the file is in the cache
        //and if it comes from a cloud service.
        if (wasDriveFile) {
            StringUtils.getInstance().showSnackbar(this, this.getString(R.string.drive_file_selected_text));
        } else if (wasUnknownProvider) {
            StringUtils.getInstance().showSnackbar(this, this.getString(R.string.unkonwn_provider_file_selected_text));
        } else {
            StringUtils.getInstance().showSnackbar(this, this.getString(R.string.local_file_selected_text));
        }

        // Only a successful result sets mPath and starts the conversion. Drive and
        // unknown-provider files still reach this point after their snackbar.
        if (wasSuccessful) {
            mPath = path;
            pdfToImage(mInputPassword);
        } else {
            StringUtils.getInstance().showSnackbar(this, this.getString(R.string.error_text));
        }
    }

    @Override
    public void PickiTonProgressUpdate(int progress) {
    }

    @Override
    public void onBackPressed() {
        // PickiT's temporary copy is deleted before leaving in either case.
        pickiT.deleteTemporaryFile(this);
        if (outsideIntent) {
            // Another app opened this screen, so the user is sent to a fallback activity instead
            // of back out of the app. If no fallback is set, pressing back does nothing.
            Class<?> activityClass = AdHelpMain.getInstance().getFallBackActivity();
            if (activityClass != null) {
                startActivity(new Intent(ESignatureActivity.this, activityClass));
                finish();
            }
        } else {
            super.onBackPressed();
        }

    }//end onBackPressed()

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
        // During a rotation the temporary file is kept, because the recreated activity may still
        // need it.
        if (!isChangingConfigurations()) {
            pickiT.deleteTemporaryFile(this);
        }
    }

    private void pdfToImage(String[] password) {
        // A new task is created on every call. It reads mPath and uri and reports back to this
        // activity as the listener.
        PdfToImages pdfToImages = new PdfToImages(this, password, mPath, uri, this);
        pdfToImages.execute();
    }//end pdfToImage()

    private void dismissProgressDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }//end if
    }// end dismissProgress


    @Override
    public void resetView() {
        mPath = null;
    }


    @Override
    public void extractionStarted() {
        mMaterialDialog = DialogUtils.getInstance().createAnimationDialog(this);
        mMaterialDialog.show();
    }


    @Override
    public void updateView(int noOfImages, ArrayList<String> imagePaths) {
        // The dialog belongs to this window, so it is only closed while the activity is still
        // alive.
        if (!isDestroyed()) {
            dismissProgressDialog();
        }
        resetView();
        mOutputFilePaths = imagePaths;
        // The page image paths are sent as a serializable list under "files". finish() removes
        // this screen from the back stack.
        Intent intent = new Intent(this, AddESignatureActivity.class).putExtra("files", mOutputFilePaths);
        startActivity(intent);
        finish();
    }
}
