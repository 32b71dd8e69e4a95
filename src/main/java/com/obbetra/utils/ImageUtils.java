package com.obbetra.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Bitmap helpers: sampled decoding of large images and the rounded thumbnails of the signature
 * page list.
 */
public class ImageUtils {
    private static final int THUMBNAIL_SIZE = 300;
    private static final float CORNER_RATIO = 0.06f;
    private static ImageUtils sInstance;

    public static synchronized ImageUtils getInstance() {
        if (sInstance == null) {
            sInstance = new ImageUtils();
        }
        return sInstance;
    }

    /**
     * Decodes the image at about thumbnail size and rounds its corners. Returns null when the file
     * cannot be decoded.
     */
    public Bitmap getRoundBitmapFromPath(String path) {
        Bitmap source = decodeSampledBitmap(path, THUMBNAIL_SIZE);
        if (source == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = Math.min(source.getWidth(), source.getHeight()) * CORNER_RATIO;
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    /**
     * Decodes with the largest power-of-two sample size that keeps both sides at or above
     * maxSide, so big photos do not fill the memory.
     */
    public Bitmap decodeSampledBitmap(String path, int maxSide) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= maxSide && bounds.outHeight / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
