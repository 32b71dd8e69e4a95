/*
 * Lets the user draw a signature on a touch canvas and returns it to the calling screen, with
 * undo, redo and clear buttons. When the tick is pressed, the drawing is saved in the static
 * SignatureConsts.drawBitmap. getUri then writes a white-backed copy of it to the device image
 * store. The resulting content Uri is returned under the SignatureConsts.drawResult key with
 * RESULT_OK. A caller can therefore read either the in-memory bitmap or the stored image.
 */
package com.obbetra.signature;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obbetra.R;
import com.raodevs.touchdraw.TouchDrawView;

import java.io.ByteArrayOutputStream;

public class DrawSignatureActivity extends AppCompatActivity {
    private static final String TAG = DrawSignatureActivity.class.getSimpleName();

    private TouchDrawView touchDrawView;
    private ImageView ivUndo, ivRedo, ivClear, ivTick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_signature);

        ivTick = findViewById(R.id.iv_signature_tick);
        ivUndo = findViewById(R.id.iv_signature_undo);
        ivRedo = findViewById(R.id.iv_signature_redo);
        ivClear = findViewById(R.id.iv_signature_clear);

        touchDrawView = findViewById(R.id.touch);
        // Black strokes on a transparent background mean that every pixel outside the strokes has
        // zero alpha, which getUri later fills with white.
        touchDrawView.setPaintColor(Color.BLACK);
        touchDrawView.setBGColor(Color.TRANSPARENT);
        touchDrawView.setStrokeWidth(15f);


        ivTick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is set before getUri runs, so other screens can read the
                // untouched transparent drawing even when storing fails.
                SignatureConsts.drawBitmap = touchDrawView.getFile();

                Intent intent = new Intent();
                Uri uri = getUri(SignatureConsts.drawBitmap);
                // The Uri can be null if the store rejected the image, and RESULT_OK is still
                // sent, so callers must check the extra for null.
                intent.putExtra(SignatureConsts.drawResult, uri);
                // setResult has to be called before finish(), or the caller will not receive this
                // intent.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        ivUndo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchDrawView.undo();
            }
        });

        ivRedo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchDrawView.redo();
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchDrawView.clear();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Going back sets no result, so the caller gets RESULT_CANCELED and no Uri.
        super.onBackPressed();
    }

    /**
     * Stores the bitmap in the shared image store and returns the Uri string that insertImage
     * gives back, or null when the store refuses it.
     */
    public Uri getUri(Bitmap bitmapPic){
        Log.d(TAG, "getUri, bitmap size = " + bitmapPic.getByteCount());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapPic.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        // Save the image to the media store, named by the current timestamp
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The store keeps a JPEG, which has no alpha: the strokes go on white, not on black.
        Bitmap opaque = Bitmap.createBitmap(bitmapPic.getWidth(), bitmapPic.getHeight(), Bitmap.Config.ARGB_8888);
        // Filling with white first and then drawing with a null Paint blends the drawing over the
        // white. A transparent pixel stays white, and a black stroke pixel stays black.
        opaque.eraseColor(Color.WHITE);
        new Canvas(opaque).drawBitmap(bitmapPic, 0, 0, null);
        // The title is the time in whole seconds, so two signatures saved in the same second get
        // the same title.
        String insertedUri = MediaStore.Images.Media.insertImage(getContentResolver(), opaque, timestamp, null);

        Log.d(TAG, "path = " + insertedUri);
        return insertedUri == null ? null : Uri.parse(insertedUri);
    }
}
