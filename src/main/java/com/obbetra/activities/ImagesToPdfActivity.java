/*
 * Collects image file paths, lets the user pick an output folder, and turns the images into a PDF
 * through CreateImageToPdf, which reports back via OnPDFCreatedInterface. Images arrive either as
 * URIs in the launching intent or from a gallery picker opened after a runtime permission check,
 * and onActivityResult writes them into the shared static list mImagesUri and updates the count
 * label and the create button. createPdf asks for a file name, checks for an existing file, and
 * starts CreateImageToPdf with the options from resetValues and the folder in mHomePath. The
 * progress dialog opened in onPDFCreationStarted is closed in onPDFCreated, which then offers the
 * new file and resets the options and the list.
 */
package com.obbetra.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.ads.control.AdHelpMain;
import com.afollestad.materialdialogs.MaterialDialog;
import com.codekidlabs.storagechooser.Content;
import com.codekidlabs.storagechooser.StorageChooser;
import com.dd.morphingbutton.MorphingButton;
import com.obbetra.R;
import com.obbetra.models.ImageToPDFOptions;
import com.obbetra.utils.Constants;
import com.obbetra.utils.CreateImageToPdf;
import com.obbetra.utils.DialogUtils;
import com.obbetra.utils.FileUtils;
import com.obbetra.utils.MorphButtonUtility;
import com.obbetra.utils.PermissionsUtils;
import com.obbetra.utils.StringUtils;
import com.obbetra.utils.interfaces.OnPDFCreatedInterface;
import com.vlk.multimager.activities.GalleryActivity;
import com.vlk.multimager.utils.Image;
import com.vlk.multimager.utils.Params;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class ImagesToPdfActivity extends BaseToolActivity implements OnPDFCreatedInterface {
    /**
     * Public and static, so the list outlives any one instance; resetValues clears it on every
     * onCreate, and the preview and rearrange results replace it with a new list object instead of
     * filling it.
     */
    public static ArrayList<String> mImagesUri = new ArrayList<>();
    /**
     * Snapshot of the last accepted order, compared with a rearrange result to tell whether the
     * user actually changed the order.
     */
    private static final ArrayList<String> mUnarrangedImagesUri = new ArrayList<>();
    private static final int INTENT_REQUEST_SELECT_IMAGES = 3;
    /**
     * Handled exactly like INTENT_REQUEST_SELECT_IMAGES in onActivityResult.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    private static final int REQUEST_PERMISSIONS_CODE = 124;
    /**
     * Preview and rearrange results both carry the new path list under the "result" extra.
     */
    private static final int INTENT_REQUEST_PREVIEW_IMAGE = 11;
    private static final int INTENT_REQUEST_REARRANGE_IMAGE = 12;
    private ImageToPDFOptions mPdfOptions;
    private String mPath;
    private SharedPreferences mSharedPreferences;
    private MorphButtonUtility mMorphButtonUtility;
    private MorphingButton mAddImages, mCreatePdf, mOpenPdf;
    private TextView tvFolderLocation;
    private TextView mNoOfImages;
    private FileUtils mFileUtils;
    private MaterialDialog mMaterialDialog;
    /**
     * Computed once in onCreate and set to true only when the permission callback reports a grant.
     */
    private boolean mPermissionGranted = false;
    /**
     * Stops a second gallery launch before the first returns; onActivityResult clears it for every
     * result, including cancelled ones.
     */
    private boolean mIsButtonAlreadyClicked = false;
    /**
     * Output folder handed to CreateImageToPdf, kept in step with the folder label and the saved
     * preference.
     */
    private String mHomePath;
    private StorageChooser chooser;
    private StringUtils stringUtils;
    /**
     * One builder is reused, so each tap of the folder button reapplies the directory settings and
     * builds a fresh chooser from it.
     */
    private StorageChooser.Builder builder = new StorageChooser.Builder();
    private ArrayList<Image> imagesList = new ArrayList<>();
    private boolean isDark = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is chosen before setContentView so the inflated views pick it up.
        if (getIntent().getBooleanExtra("isDark", false)) {
            isDark = true;
            setTheme(R.style.DarkTheme);
        } else {
            isDark = false;
            setTheme(R.style.LightTheme);

        }
         setContentView(R.layout.activity_images_to_pdf);
        mAddImages = findViewById(R.id.addImages);
        mCreatePdf = findViewById(R.id.pdfCreate);
        mOpenPdf = findViewById(R.id.pdfOpen);
        mNoOfImages = findViewById(R.id.tvNoOfImages);
        tvFolderLocation = findViewById(R.id.tv_image_to_pdf_folder);
        Toolbar toolbar = findViewById(R.id.toolbar);


        if (getIntent().getBooleanExtra("isDark", false)) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background_dark));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorWhite));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.window_background));
            toolbar.setTitleTextColor(getResources().getColor(R.color.colorBlack));

        }
        stringUtils = new StringUtils(this);
        // Default output folder inside the app-specific documents directory, created here if it
        // does not exist yet.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "Images To Pdf");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // Every launch overwrites the saved location with this default, so a folder picked in an
        // earlier session is not kept and mHomePath, read back below, starts as this path.
        stringUtils.savePreferences(StringUtils.FOLDER_LOCATION, folder.getAbsolutePath());
        tvFolderLocation.setText(StringUtils.getInstance().getDefaultStorageLocation(this));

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


        findViewById(R.id.btn_image_to_pdf_choose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Directory mode with a custom path lets the user pick or create a folder rather
                // than a file.
                builder.skipOverview(true);
                builder.allowCustomPath(true);
                builder.setTheme(getScTheme(true));
                builder.setType("dir");


                chooser = builder.build();
                chooser.setOnSelectListener(new StorageChooser.OnSelectListener() {
                    @Override
                    public void onSelect(String path) {
                        // Label, preference and mHomePath are updated together so the shown folder
                        // always matches where the PDF is written.
                        tvFolderLocation.setText(path);
                        stringUtils.savePreferences(StringUtils.FOLDER_LOCATION, path);
                        mHomePath = path;
                    }
                });

                chooser.setOnCancelListener(new StorageChooser.OnCancelListener() {
                    @Override
                    public void onCancel() {
                    }
                });

                chooser.setOnMultipleSelectListener(new StorageChooser.OnMultipleSelectListener() {
                    @Override
                    public void onDone(ArrayList<String> selectedFilePaths) {
                        for (String filePath : selectedFilePaths) {
                            Log.e("TAG", filePath);

                        }
                    }
                });
                chooser.show();
            }
        });

        mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Permission state is read only here; startAddingImages relies on it to choose between
        // requesting permission and opening the picker.
        mPermissionGranted = PermissionsUtils.getInstance().checkRuntimePermissions(this, Constants.READ_WRITE_PERMISSIONS);
        mMorphButtonUtility = new MorphButtonUtility(this);
        mFileUtils = new FileUtils(this);
        // Read once here. Later picks in the chooser update it together with the preference and
        // label.
        mHomePath = stringUtils.getPreferences(StringUtils.FOLDER_LOCATION);
        // Must follow the preference and view lookups, since resetValues reads mSharedPreferences
        // and hides mNoOfImages; it also empties mImagesUri before checkForImagesInBundle adds the
        // intent's images.
        resetValues();
        checkForImagesInBundle();
        // The create button is enabled only when the intent supplied at least one usable image
        // path.
        if (mImagesUri.size() > 0) {
            mNoOfImages.setText(String.format(getResources().getString(R.string.images_selected), mImagesUri.size()));
            mNoOfImages.setVisibility(View.VISIBLE);
            mMorphButtonUtility.morphToSquare(mCreatePdf, mMorphButtonUtility.animationDuration());
            mCreatePdf.setEnabled(true);
            StringUtils.getInstance().showSnackbar(this, R.string.successToast);
        } else {
            mNoOfImages.setVisibility(View.GONE);
            mMorphButtonUtility.morphToGrey(mCreatePdf, mMorphButtonUtility.animationDuration());
            mCreatePdf.setEnabled(false);
        }
        mAddImages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAddingImages();
            }
        });
        mCreatePdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createPdf runs from a Callable given to showInterstitial rather than being
                // called directly; the last argument tags the placement.
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        createPdf();
                        return null;
                    }
                },true,TAG+".CreatePDF");
            }
        });
        mOpenPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdHelpMain.getInstance().showInterstitial(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // mPath is set only by a successful onPDFCreated, and this button is shown
                        // only after one.
                        mFileUtils.openFile(mPath, FileUtils.FileType.e_PDF,isDark);
                        return null;
                    }
                },true,TAG+".OpenPDF");
            }
        });
    }

    private StorageChooser.Theme getScTheme(boolean isChecked) {
        StorageChooser.Theme scTheme = new StorageChooser.Theme(getApplicationContext());
        // A true flag uses the theme's colour array, false keeps the library default; the only
        // caller passes true.
        scTheme.setScheme(isChecked ? getResources().getIntArray(R.array.paranoid_theme) : scTheme.getDefaultScheme());
        return scTheme;
    }

    // Adds the images passed in the launching intent
    private void checkForImagesInBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // When this flag is set the picker opens right away, and any URIs in the bundle are
            // still added below.
            boolean openFileChooser = bundle.getBoolean("open_select_images");
            if (openFileChooser) {
                startAddingImages();
            }
            ArrayList<Uri> imageUriList = bundle.getParcelableArrayList(getString(R.string.bundleKey));
            if (imageUriList == null) {
                return;
            }
            for (Uri uri : imageUriList) {
                // A URI that cannot be resolved to a file path is reported with a snackbar and
                // skipped, so the rest of the batch is still added.
                if (mFileUtils.getUriRealPath(uri) == null) {
                    StringUtils.getInstance().showSnackbar(this, R.string.whatsappToast);
                    continue;
                }
                mImagesUri.add(mFileUtils.getUriRealPath(uri));
            }
        }
    }

    private void startAddingImages() {
        // Without permission only the request is made; a grant in onRequestPermissionsResult opens
        // the picker itself, so the user does not tap again.
        if (!mPermissionGranted) {
            getRuntimePermissions();
        } else {
            if (!mIsButtonAlreadyClicked) {
                selectImages();
                mIsButtonAlreadyClicked = true;
            }
        }
    }

    private void getRuntimePermissions() {
        PermissionsUtils.getInstance().requestRuntimePermissions(this, Constants.READ_WRITE_PERMISSIONS, REQUEST_PERMISSIONS_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as from an interrupted request, is ignored and leaves the
        // permission flag false.
        if (grantResults.length < 1) return;
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            // Only the first grant result is checked, even if several permissions were requested.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPermissionGranted = true;
                selectImages();
                StringUtils.getInstance().showSnackbar(this, R.string.snackbar_permissions_given);
            } else {
                StringUtils.getInstance().showSnackbar(this, R.string.snackbar_insufficient_permissions);
            }
        }
    }

    private void selectImages() {
        Intent intent = new Intent(ImagesToPdfActivity.this, GalleryActivity.class);
        Params params = new Params();
        // The picker allows up to 10 camera captures and 50 picked images per session; its result
        // returns under INTENT_REQUEST_SELECT_IMAGES.
        params.setCaptureLimit(10);
        params.setPickerLimit(50);
        params.setToolbarColor(R.color.colorPrimary);
        params.setActionButtonColor(R.color.white);
        params.setButtonTextColor(R.color.black);
        intent.putExtra("PARAMS", params);
        startActivityForResult(intent, INTENT_REQUEST_SELECT_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result check so a cancelled picker does not leave the add button
        // blocked.
        mIsButtonAlreadyClicked = false;
        // A cancelled or empty result changes nothing in the current selection.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case INTENT_REQUEST_GET_IMAGES:
                case INTENT_REQUEST_SELECT_IMAGES:
                    // A new pick replaces the previous selection, and the snapshot is reset to the
                    // same order so the next rearrange compares against it.
                    mImagesUri.clear();
                    mUnarrangedImagesUri.clear();
                    imagesList = data.getParcelableArrayListExtra("BUNDLE_LIST");
                    for (int i = 0; i < imagesList.size(); i++) {
                        mImagesUri.add(imagesList.get(i).imagePath);
                    }
                    mUnarrangedImagesUri.addAll(mImagesUri);
                break;
                case INTENT_REQUEST_PREVIEW_IMAGE:
                    // The preview screen may remove images; an empty result hides the count and
                    // disables creation. It returns early, skipping the shared update below.
                    mImagesUri = data.getStringArrayListExtra("result");
                    if (mImagesUri.size() > 0) {
                        mNoOfImages.setText(String.format(getResources().getString(R.string.images_selected), mImagesUri.size()));
                    } else {
                        mNoOfImages.setVisibility(View.GONE);
                        mMorphButtonUtility.morphToGrey(mCreatePdf, mMorphButtonUtility.animationDuration());
                        mCreatePdf.setEnabled(false);
                    }
                    return;
                case INTENT_REQUEST_REARRANGE_IMAGE:
                    mImagesUri = data.getStringArrayListExtra("result");
                    // The snackbar and snapshot update happen only when the order really changed
                    // and the list is not empty. This keeps each later rearrangement compared
                    // against the last accepted order.
                    if (!mUnarrangedImagesUri.equals(mImagesUri) && mImagesUri.size() > 0) {
                        mNoOfImages.setText(String.format(getResources().getString(R.string.images_selected), mImagesUri.size()));
                        StringUtils.getInstance().showSnackbar(this, R.string.images_rearranged);
                        mUnarrangedImagesUri.clear();
                        mUnarrangedImagesUri.addAll(mImagesUri);
                    }
                    // Emptying the list through rearrangement disables creation the same way as an
                    // empty preview result.
                    if (mImagesUri.size() == 0) {
                        mNoOfImages.setVisibility(View.GONE);
                        mMorphButtonUtility.morphToGrey(mCreatePdf, mMorphButtonUtility.animationDuration());
                        mCreatePdf.setEnabled(false);
                    }
                    return;
                default:
                    return;
            }
            // Shared step for new picks: selecting 3 images sets the label from images_selected
            // with 3, re-enables the button and lifts the touch block set after the last PDF.
            if (mImagesUri.size() > 0) {
                mNoOfImages.setText(String.format(getResources().getString(R.string.images_selected), mImagesUri.size()));
                mNoOfImages.setVisibility(View.VISIBLE);
                StringUtils.getInstance().showSnackbar(this, R.string.snackbar_images_added);
                mCreatePdf.setEnabled(true);
                mCreatePdf.unblockTouch();
            }
            // Runs even for an empty pick, and hides the open button because the last PDF no
            // longer matches the new selection.
            mMorphButtonUtility.morphToSquare(mCreatePdf, mMorphButtonUtility.animationDuration());
            mOpenPdf.setVisibility(View.GONE);
        }
    }

    private void dismissProgressDialog() {
        // Guards against a dialog that was never created or is already closed.
        if (mMaterialDialog != null && mMaterialDialog.isShowing()) {
            mMaterialDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        dismissProgressDialog();
        super.onDestroy();
    }

    private void resetValues() {
        mPdfOptions = new ImageToPDFOptions();
        // Border width 0, compression 30 and page size A4 are the fallbacks when the preferences
        // are unset; compression 30 becomes the quality string "30".
        mPdfOptions.setBorderWidth(mSharedPreferences.getInt("Image_border_text", 0));
        mPdfOptions.setQualityString(Integer.toString(mSharedPreferences.getInt("DefaultCompression", 30)));
        mPdfOptions.setPageSize(mSharedPreferences.getString("DefaultPageSize", "A4"));
        mPdfOptions.setPasswordProtected(false);
        mPdfOptions.setWatermarkAdded(false);
        // Clearing the shared list here means a finished PDF always needs a fresh selection before
        // the next one.
        mImagesUri.clear();
        mNoOfImages.setVisibility(View.GONE);
    }

    private void createPdf() {
        mPdfOptions.setImagesUri(mImagesUri);
        // Page size is forced to A4 here, overriding the preference value set in resetValues.
        mPdfOptions.setPageSize("A4");
        mPdfOptions.setPageColor(Color.WHITE);
        // Suggested name shown in the input field, derived by FileUtils from the current image
        // paths.
        String pdfName = mFileUtils.getLastFileName(mImagesUri);
        DialogUtils.getInstance()
                .createCustomDialog(this, R.string.creating_pdf, R.string.enter_file_name)
                .input(getString(R.string.example), pdfName, (dialog, input) -> {
                    // A blank name only shows a snackbar; the dialog's callback ends without
                    // creating anything.
                    if (StringUtils.getInstance().isEmpty(input)) {
                        StringUtils.getInstance().showSnackbar(this, R.string.snackbar_name_not_blank);
                    } else {
                        // The leading slash makes the name relative to the output folder; input
                        // "report" is checked as "/report" plus the pdf extension.
                        final String pdfFileNameWithPath = "/" + input.toString();
                        FileUtils fileUtils = new FileUtils(this);
                        boolean exist = fileUtils.isFileExist(pdfFileNameWithPath + getString(R.string.pdf_ext));
                        if (!exist) {
                            mPdfOptions.setOutFileName(pdfFileNameWithPath);
                            new CreateImageToPdf(mPdfOptions, mHomePath, this).execute();
                        } else {
                            // An existing file is replaced only after the user confirms, using the
                            // same name and options as the non-existing case.
                            DialogUtils.getInstance().createOverwriteDialog(this)
                                    .onPositive((dialog1, which) -> {
                                        mPdfOptions.setOutFileName(pdfFileNameWithPath);
                                        new CreateImageToPdf(mPdfOptions, mHomePath, this).execute();
                                    }).show();
                        }
                    }
                })
                .show();
    }

    @Override
    public void onPDFCreationStarted() {
        mMaterialDialog = DialogUtils.getInstance().createAnimationDialog(this);
        mMaterialDialog.show();
    }

    @Override
    public void onPDFCreated(boolean success, String path) {
        // Dismissing a dialog after the activity is destroyed is skipped; onDestroy already closed
        // it.
        if (!isDestroyed()) {
            dismissProgressDialog();
        }
        // Failure leaves the selection and buttons as they were, so the user can retry.
        if (!success) {
            StringUtils.getInstance().showSnackbar(this, R.string.snackbar_folder_not_created);
        } else {
            mPath = path;
            // The snackbar action opens the file that was just written, using the theme flag
            // passed to the viewer.
            StringUtils.getInstance().getSnackbarWithAction(this, R.string.snackbar_pdfCreated)
                    .setAction(R.string.snackbar_viewAction, (view) -> mFileUtils.openFile(mPath, FileUtils.FileType.e_PDF,isDark))
                    .show();
            mOpenPdf.setVisibility(View.VISIBLE);
            mMorphButtonUtility.morphToSuccess(mCreatePdf);
            // The create button stays blocked until a new image selection unblocks it in
            // onActivityResult.
            mCreatePdf.blockTouch();
            // Resets options and clears the image list, while mPath keeps the new file for the
            // open button.
            resetValues();
        }
    }
}
