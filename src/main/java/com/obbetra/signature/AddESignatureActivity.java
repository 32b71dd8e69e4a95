/*
 * Lets the user put a drawn signature onto a series of page images and then bundle the pages into
 * a PDF. Paths arrive in the launching intent's "files" list, and one page at a time is decoded
 * into selectedBitmap and shown in the GPU image view, with the prev/next arrows and list
 * scrolling moving selectedPosition. Tapping add signature opens DrawSignatureActivity, whose
 * bitmap comes back through SignatureConsts and is placed on the signature view as a sticker.
 * Confirming runs SaveImage, which snapshots the draw container, merges it over the GPU capture
 * and overwrites the current page file. Save passes every path to CreatePdf, which reports back
 * through the OnPDFCreatedInterface callbacks.
 */
package com.obbetra.signature;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obbetra.R;
import com.obbetra.signature.signatureView.SignatureView;
import com.obbetra.utils.CreatePdf;
import com.obbetra.utils.DialogUtils;
import com.obbetra.utils.FileUtils;
import com.obbetra.utils.StringUtils;
import com.obbetra.utils.interfaces.OnPDFCreatedInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class AddESignatureActivity extends AppCompatActivity implements OnPDFCreatedInterface {

    private RelativeLayout rlDrawContainer;
    /**
     * The views and bitmaps declared static belong to the class, not the instance, so they hold
     * whatever the most recently created activity assigned in onCreate or onActivityResult.
     */
    public static AppCompatButton btnAddSignature, btnSave;
    public static ImageView ivPicture, ivSignature, ivPrev, ivNext;
    private SignFilesAdapter adapter;
    private ArrayList<String> imagePaths;
    public static ViewGroup rootLayout;
    private RecyclerView rvFiles;
    private ScaleGestureDetector gestureDetector;
    private boolean isDark = false;
    /**
     * Pinch zoom applied to ivSignature; ScaleListener multiplies it by each gesture step and
     * keeps it between 0.1 and 10.
     */
    private float scaleFactor = 1.0f;
    private GPUImageView gpuImageView;
    private ProgressDialog dialog;
    private int windowWidth, windowHeight;
    public static SignatureView signatureView;
    /**
     * selectedBitmap is the decoded current page and sets the output size in addSignOnFile;
     * signBitmap holds the returned signature and is set to null after each save.
     */
    public static Bitmap selectedBitmap, signBitmap;
    public static AppCompatButton btnConfirm;
    /**
     * Links the launch in the add-signature click handler to the matching check in
     * onActivityResult.
     */
    private int DRAW_SIGNATURE_REQUEST_CODE = 102;
    /**
     * Index into imagePaths of the current page, moved by the arrow handlers and by the list
     * settling after a scroll.
     */
    private int selectedPosition = 0;
    /**
     * The pre-draw listener stays registered and fires before every frame, so this flag limits its
     * setup to the first pass.
     */
    boolean firstPreDraw = true;
    /**
     * Path of the current page; both save routines write the signed image back to this same file,
     * replacing what it held.
     */
    private String selectedFilePath = "";
    private FileUtils mFileUtils;
    private MaterialDialog mMaterialDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be chosen before setContentView so the inflated layout picks up its
        // attributes.
        isDark = getIntent().getBooleanExtra("isDark", false);
        if (isDark) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_add_esignature);
        // Assumes the intent carries extras; the list order is the page order used by the arrows,
        // the adapter and the PDF.
        imagePaths = getIntent().getExtras().getStringArrayList("files");
        rvFiles = findViewById(R.id.rv_signature_files);
        rlDrawContainer = findViewById(R.id.rl_draw_container);
        btnAddSignature = findViewById(R.id.btn_add_signature);
        btnSave = findViewById(R.id.btn_add_signature_save);
        rootLayout = findViewById(R.id.view_root);
        ivPicture = findViewById(R.id.iv_add_picture);
        gpuImageView = findViewById(R.id.MainGPUImageView);
        ivSignature = findViewById(R.id.iv_signature);
        signatureView = findViewById(R.id.signature_view);
        btnConfirm = findViewById(R.id.btn_signature_confirm);
        ivPrev = findViewById(R.id.iv_signature_prev);
        ivNext = findViewById(R.id.iv_signature_next);

        // The full display size becomes the fixed size of the picture and of the draw container
        // below.
        windowWidth = getWindowManager().getDefaultDisplay().getWidth();
        windowHeight = getWindowManager().getDefaultDisplay().getHeight();

        // With the cache enabled, mergeAndSave can read the container's rendered pixels through
        // getDrawingCache.
        rlDrawContainer.setDrawingCacheEnabled(true);
        rlDrawContainer.buildDrawingCache();
        mFileUtils = new FileUtils(this);
        StringUtils appSp = new StringUtils(this);

        // Output folder inside the app's own documents directory; its path is stored in
        // preferences under FOLDER_LOCATION.
        File folder = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "E Signature Pdf");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        appSp.savePreferences(StringUtils.FOLDER_LOCATION, folder.getAbsolutePath());

        adapter = new SignFilesAdapter(AddESignatureActivity.this, imagePaths);
        rvFiles.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        btnAddSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(AddESignatureActivity.this, DrawSignatureActivity.class), DRAW_SIGNATURE_REQUEST_CODE);

            }
        });

        // Shows the first page at start; an empty or missing list raises a RuntimeException that
        // is logged here, leaving the picture empty.
        try {
            selectedFilePath = imagePaths.get(0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            File imgFile = new File(selectedFilePath);
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
            if (myBitmap != null) {
                selectedBitmap = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth(), myBitmap.getHeight(), true);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
                ivPicture.setLayoutParams(layoutParams);
                ivPicture.setImageBitmap(selectedBitmap);
            }
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }

        // On the first frame the container is resized to the screen and centred, the plain
        // ImageView is hidden, and the page bitmap is handed to the GPU view, which takes over
        // display from then on.
        ivPicture.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                if (firstPreDraw) {
                    int imageHeight = ivPicture.getMeasuredHeight();
                    int imageWidth = ivPicture.getMeasuredWidth();
                    firstPreDraw = false;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    rlDrawContainer.setLayoutParams(layoutParams);
                    ivPicture.setVisibility(View.GONE);
                    gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                    gpuImageView.setBackgroundColor(255, 255, 255);
                    gpuImageView.setImage(selectedBitmap);

                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });

        // Returning true consumes touches that reach the list itself, so its own touch handling
        // does not act on them.
        rvFiles.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, MotionEvent event) {
                return true;
            }
        });

        rvFiles.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Once scrolling stops, the first visible item becomes the current page; this
                    // branch updates selectedBitmap and the path but does not pass the bitmap to
                    // the GPU view as the arrow handlers do.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        selectedPosition = getCurrentItem();
                        selectedFilePath = imagePaths.get(selectedPosition);

                        //set image
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        File imgFile = new File(selectedFilePath);
                        Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                        if (myBitmap != null) {
                            selectedBitmap = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth(), myBitmap.getHeight(), true);

                            Log.v("pos", String.valueOf(selectedPosition));
                        }

                        break;

                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;

                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }

        });
        ivPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Guard for the first page: at position 0 the click does nothing.
                if (selectedPosition > 0) {
                    selectedPosition--;
                    selectedFilePath = imagePaths.get(selectedPosition);

                    //set image
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    File imgFile = new File(selectedFilePath);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    if (myBitmap != null) {
                        selectedBitmap = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth(), myBitmap.getHeight(), true);
                        ivPicture.setImageBitmap(selectedBitmap);
                        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                        gpuImageView.setBackgroundColor(255, 255, 255);
                        gpuImageView.setImage(selectedBitmap);
                        gpuImageView.requestRender();
                    } else {
                        Toast.makeText(AddESignatureActivity.this, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With three pages the last index is 2, so at position 2 the test 2 < 2 fails and
                // the click does nothing.
                if (selectedPosition < imagePaths.size() - 1) {
                    selectedPosition++;
                    selectedFilePath = imagePaths.get(selectedPosition);

                    //set image
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    File imgFile = new File(selectedFilePath);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
                    if (myBitmap != null) {
                        selectedBitmap = Bitmap.createScaledBitmap(myBitmap, myBitmap.getWidth(), myBitmap.getHeight(), true);
                        ivPicture.setImageBitmap(selectedBitmap);
                        gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                        gpuImageView.setBackgroundColor(255, 255, 255);
                        gpuImageView.setImage(selectedBitmap);
                        gpuImageView.requestRender();
                    } else {
                        Toast.makeText(AddESignatureActivity.this, R.string.doc_not_found, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        btnConfirm.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the finger-up event starts the save; because every event returns true, the
                // button's normal click handling never sees them.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    btnConfirm.setVisibility(View.GONE);

                    // The signature view is locked before the merge that captures it.
                    signatureView.setLocked(true);
                    new SaveImage().execute();


                }
                return true;
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The PDF is built from the same page paths, which after any confirmed signature
                // hold the signed images.
                String dir = StringUtils.getInstance().getDefaultStorageLocation(AddESignatureActivity.this);
                new CreatePdf(dir, imagePaths, AddESignatureActivity.this).execute();

            }
        });
    }

    /**
     * Checks for null and showing so onDestroy and onPDFCreated can call it even when no dialog
     * was ever created.
     */
    private void dismissProgressDialog() {
        if (mMaterialDialog != null && mMaterialDialog.isShowing())
            mMaterialDialog.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector exists only after a signature has been returned, so before that touches go
        // straight to the default handling.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Example: a factor of 1.0 and a pinch step of 1.5 give 1.5; repeated growth past 10
            // is clamped to 10, and shrinking below 0.1 stops at 0.1.
            scaleFactor *= detector.getScaleFactor();
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 10.0f));
            ivSignature.setScaleX(scaleFactor);
            ivSignature.setScaleY(scaleFactor);
            return true;
        }
    }

    private int getCurrentItem() {
        // Assumes the list uses a LinearLayoutManager; the result is the first item even partly on
        // screen, or -1 when nothing is visible.
        return ((LinearLayoutManager) rvFiles.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public void onPDFCreationStarted() {
        mMaterialDialog = DialogUtils.getInstance().createAnimationDialog(this);
        mMaterialDialog.show();
    }

    @Override
    public void onPDFCreated(boolean success, final String path) {
        // Touching the dialog after the activity is destroyed would act on a dead window, so the
        // dismissal is skipped then.
        if (!isDestroyed()) {
            dismissProgressDialog();
        }

        // On failure the activity stays open and only a snackbar is shown.
        if (!success) {
            StringUtils.getInstance().showSnackbar(this, getString(R.string.error_creating_app_folder));
            return;
        }
        // On success the new PDF is opened with the current theme flag and this screen closes.
        mFileUtils.openFile(path, FileUtils.FileType.e_PDF, isDark);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always returns to ESignatureActivity by starting it explicitly and closing this
        // screen.
        startActivity(new Intent(AddESignatureActivity.this, ESignatureActivity.class));
        finish();
    }

    @Override
    public void onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog is closed while its window still
        // exists.
        dismissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The extra must be present, but the bitmap itself is taken from
        // SignatureConsts.drawBitmap, not from the returned Uri.
        if (requestCode == DRAW_SIGNATURE_REQUEST_CODE && resultCode == RESULT_OK && data != null && data.hasExtra(SignatureConsts.drawResult)) {

            Uri sign = data.getExtras().getParcelable(SignatureConsts.drawResult);

            // Copies the shared bitmap at its own size, then clears the shared reference so a
            // later result cannot reuse it.
            signBitmap = Bitmap.createScaledBitmap(SignatureConsts.drawBitmap,
                    SignatureConsts.drawBitmap.getWidth(), SignatureConsts.drawBitmap.getHeight(), true);
            SignatureConsts.drawBitmap = null;
            // Enters placement mode: the sticker and confirm button appear and the arrows hide, so
            // the page cannot change while a signature is pending.
            signatureView.setVisibility(View.VISIBLE);
            signatureView.addSticker(signBitmap);
            btnConfirm.setVisibility(View.VISIBLE);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
            // Creating the detector here switches on pinch scaling in onTouchEvent.
            gestureDetector = new ScaleGestureDetector(this, new ScaleListener());


        }
    }

    /**
     * Moves a view by adding finger movement to its margins. Only one active pointer is tracked.
     * finalX and finalY keep the last move position for addSignOnFile.
     */
    private final class ChoiceTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // The view must sit in a RelativeLayout, since movement is applied through its
            // margins.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {

                case MotionEvent.ACTION_DOWN:

                    lastX = event.getRawX();
                    lastY = event.getRawY();

                    actionPointerId = event.getPointerId(0);

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:

                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:

                    actionPointerId = -1;

                    break;
                case MotionEvent.ACTION_POINTER_UP:

                    // Extracts which pointer went up from the high byte of the action; for example
                    // an action whose index bits hold 1 yields index 1.
                    int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);

                    if (pointerId == actionPointerId) {
                        // If the tracked finger lifts, tracking passes to the other of the first
                        // two pointers so dragging continues without a jump.
                        int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        lastX = (int) event.getX(newPointerIndex);
                        lastY = (int) event.getY(newPointerIndex);
                        actionPointerId = event.getPointerId(newPointerIndex);
                    }

                    break;
                case MotionEvent.ACTION_MOVE:

                    // Example: with leftMargin 20, lastX 100 and a new x of 130, the offset is 30
                    // and leftMargin becomes 50.
                    int actionPointerIndex = event.findPointerIndex(actionPointerId);
                    float x = event.getX(actionPointerIndex);
                    float y = event.getY(actionPointerIndex);
                    float offsetX = x - lastX;
                    float offsetY = y - lastY;
                    layoutParams.leftMargin = (int) (layoutParams.leftMargin + offsetX);
                    layoutParams.topMargin = (int) (layoutParams.topMargin + offsetY);

                    view.setLayoutParams(layoutParams);

                    finalX = x;
                    finalY = y;

                    break;

            }
            // The root is redrawn after every event, and returning true keeps the rest of the
            // gesture coming to this listener.
            rootLayout.invalidate();
            return true;
        }
    }

    /**
     * Drag state for ChoiceTouchListener; actionPointerId is -1 while no finger is tracked.
     */
    private int actionPointerId;
    private float lastX, lastY;
    private float finalX, finalY;
    private int _xDelta;
    private int _yDelta;

    /**
     * Draws the signature onto a freshly decoded copy of the current page file and stores the
     * result over that file.
     */
    private void addSignOnFile() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap page = BitmapFactory.decodeFile(selectedFilePath, options);
        // The page is scaled to selectedBitmap's size so both layers of the new bitmap line up.
        Bitmap scaledPage = Bitmap.createScaledBitmap(page, selectedBitmap.getWidth(), selectedBitmap.getHeight(), true);

        // The signature is forced to 150 by 150 pixels without filtering, whatever its drawn size
        // or the current pinch scale.
        Bitmap signImage = Bitmap.createScaledBitmap(signBitmap, 150, 150, false);
        Bitmap signedPage = Bitmap.createBitmap(selectedBitmap.getWidth(), selectedBitmap.getHeight(), selectedBitmap.getConfig());

        Canvas comboImage = new Canvas(signedPage);
        comboImage.drawBitmap(scaledPage, new Matrix(), null);
        // finalX and finalY are the last drag position, used as the top-left corner of the
        // signature on the page.
        comboImage.drawBitmap(signImage, finalX, finalY, new Paint());

        storeNewImage(signedPage);
    }

    /**
     * Runs inside SaveImage's background work: it copies the container's cached drawing, lays it
     * over the GPU view's capture, and writes the result as PNG over the current page file.
     */
    public void mergeAndSave() {
        signatureView.setLocked(true);

        // The snapshot bitmap is sized to the container, which the first pre-draw pass set to the
        // screen size.
        Bitmap output = Bitmap.createBitmap(rlDrawContainer.getWidth(), rlDrawContainer.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(rlDrawContainer.getDrawingCache(), 0, 0, null);
        try {

            // capture() waits for the GPU view to render, which is why InterruptedException has to
            // be caught.
            Bitmap capture = gpuImageView.capture();
            // After merging, the output takes the capture's size, and the container snapshot sits
            // on top at the origin.
            output = merge(output, capture);

            FileOutputStream stream = new FileOutputStream(selectedFilePath);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            output.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            signBitmap = null;
            final Bitmap merged = output;
            // This runs in SaveImage's background; the views are changed on the main thread.
            runOnUiThread(() -> {
            btnConfirm.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            signatureView.setVisibility(View.GONE);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            gpuImageView.setBackgroundColor(255, 255, 255);
            gpuImageView.setImage(merged);
            gpuImageView.requestRender();
            });

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Paints bitmapback first and bitmapmain over it at the top-left; the result has bitmapback's
     * size, so any part of bitmapmain beyond it is cut off.
     */
    public static Bitmap merge(Bitmap bitmapmain, Bitmap bitmapback) {
        Bitmap bmpOverlay = Bitmap.createBitmap(bitmapback.getWidth(), bitmapback.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas comboImage = new Canvas(bmpOverlay);
        comboImage.drawBitmap(bitmapback, new Matrix(), null);
        comboImage.drawBitmap(bitmapmain, 0, 0, null);
        Log.i("TAG", "Image Created");
        return bmpOverlay;
    }


    /**
     * Shows the progress dialog, writes the image over the current page path, restores the arrows
     * and hides the placement controls, then dismisses the dialog whether or not the write
     * succeeded.
     */
    private void storeNewImage(Bitmap img) {
        dialog.show();
        try {
            FileOutputStream stream = new FileOutputStream(selectedFilePath);
            img.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.close();
            signBitmap = null;
            btnConfirm.setVisibility(View.GONE);
            rootLayout.setVisibility(View.GONE);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
            dialog.dismiss();
        } catch (IOException e) {
            e.printStackTrace();
            dialog.dismiss();
        }
        // The list is refreshed after either outcome so it reloads the page files.
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs mergeAndSave off the main thread with a blocking progress dialog shown in between.
     */
    private class SaveImage extends AsyncTask<Object, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is kept in the shared field, which storeNewImage also uses.
            dialog = new ProgressDialog(AddESignatureActivity.this);
            dialog.setMessage(getString(R.string.please_wait));
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Object... objects) {
            try {
                // Any exception from the merge is logged and the task still finishes, so
                // onPostExecute always dismisses the dialog.
                mergeAndSave();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the background work, which closes the non-cancelable
            // dialog opened in onPreExecute.
            super.onPostExecute(result);

            //Dismiss the progress dialog
            dialog.dismiss();
        }
    }
}
