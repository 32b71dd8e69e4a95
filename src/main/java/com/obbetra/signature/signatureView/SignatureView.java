/*
 * Draws the sticker bitmap through one Matrix that holds only uniform scales and translations.
 * addSticker resets it, and placeSticker centres it once the view has a size; that may happen
 * later in onSizeChanged. Touch events then change the matrix: a drag translates it by finger
 * movement, and a pinch scales it about the sticker's centre within MIN_SCALE..MAX_SCALE.
 * setLocked hides the frame and stops touch handling.
 */
package com.obbetra.signature.signatureView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer that holds one sticker (the drawn signature) over the page. While unlocked,
 * one finger drags the sticker and two fingers scale it, and a dashed frame shows its bounds.
 * Once locked the frame is gone and touches pass through, so that the layer can be
 * captured as it will be merged into the page.
 */
public class SignatureView extends View {
    /**
     * Limits on the overall scale against the bitmap's own pixel size. A pinch that would leave
     * them is ignored rather than clamped.
     */
    private static final float MIN_SCALE = 0.1f;
    private static final float MAX_SCALE = 10f;

    private Bitmap mSticker;
    /**
     * Maps sticker bitmap pixels to view pixels. It is used for drawing, for hit-testing and for
     * bounds.
     */
    private final Matrix mMatrix = new Matrix();
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mLocked = false;
    /**
     * Set once the initial centring has run, so that later size changes keep the user's position.
     */
    private boolean mPlaced = false;

    private float mLastX, mLastY;
    /**
     * Finger distance at the previous pinch step. 0 means there is no baseline yet, so no scaling
     * happens.
     */
    private float mLastSpacing;
    /**
     * True only when the gesture started inside the sticker's bounds.
     */
    private boolean mDragging;

    public SignatureView(Context context) {
        this(context, null);
    }

    public SignatureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.GRAY);
        mFramePaint.setStrokeWidth(3f);
        mFramePaint.setPathEffect(new DashPathEffect(new float[]{12f, 8f}, 0));
    }

    /**
     * Replaces the sticker with a new one, unlocked and placed in the middle of the view at no more
     * than half its width.
     */
    public void addSticker(Bitmap bitmap) {
        mSticker = bitmap;
        mLocked = false;
        mPlaced = false;
        mMatrix.reset();
        // Before layout the size is 0, so placement waits for onSizeChanged.
        if (getWidth() > 0 && getHeight() > 0) {
            placeSticker();
        }
        invalidate();
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    public boolean isLocked() {
        return mLocked;
    }

    private void placeSticker() {
        if (mSticker == null) {
            return;
        }
        // For example, a 1080 px wide view and an 800 px sticker give min(1, 540/800) = 0.675, so
        // the sticker is 540 px wide. A small sticker is never enlarged.
        float scale = Math.min(1f, getWidth() / 2f / mSticker.getWidth());
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mSticker.getWidth() * scale) / 2f,
                (getHeight() - mSticker.getHeight() * scale) / 2f);
        mPlaced = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first sizing places the sticker, so later changes keep where the user moved it.
        if (!mPlaced) {
            placeSticker();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSticker == null) {
            return;
        }
        canvas.drawBitmap(mSticker, mMatrix, mBitmapPaint);
        if (!mLocked) {
            canvas.drawRect(getStickerBounds(), mFramePaint);
        }
    }

    /**
     * With only scales and translations, mapping the bitmap rectangle gives exactly the sticker's
     * on-screen box.
     */
    private RectF getStickerBounds() {
        RectF bounds = new RectF(0, 0, mSticker.getWidth(), mSticker.getHeight());
        mMatrix.mapRect(bounds);
        return bounds;
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        // Because scaling is always uniform, the X scale entry equals the sticker's overall scale.
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked || mSticker == null) {
            // Returning false lets the touch go to views underneath.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragging = getStickerBounds().contains(event.getX(), event.getY());
                mLastX = event.getX();
                mLastY = event.getY();
                // A down outside the sticker returns false, so the view receives nothing more from
                // that gesture.
                return mDragging;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    mLastSpacing = spacing(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    // Both spacings must be positive, which avoids dividing by zero and scaling
                    // before a baseline exists.
                    if (mLastSpacing > 0 && spacing > 0) {
                        float factor = spacing / mLastSpacing;
                        float target = currentScale() * factor;
                        // For example, at scale 9.5 a factor of 1.1 would give 10.45, so that step
                        // is dropped. The baseline still moves on below.
                        if (target < MIN_SCALE || target > MAX_SCALE) {
                            factor = 1f;
                        }
                        RectF bounds = getStickerBounds();
                        // Scaling about the current centre makes the sticker grow or shrink in
                        // place instead of toward the view origin.
                        mMatrix.postScale(factor, factor, bounds.centerX(), bounds.centerY());
                        invalidate();
                    }
                    mLastSpacing = spacing;
                } else if (mDragging) {
                    // The move is relative to the last point, so the sticker keeps its offset from
                    // the finger.
                    mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Resetting the baseline means that if two or more fingers remain, the next move
                // sets a fresh spacing instead of jumping.
                mLastSpacing = 0;
                // The finger that stays down continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastX = event.getX(remaining);
                mLastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mLastSpacing = 0;
                break;
        }
        return true;
    }

    private float spacing(MotionEvent event) {
        // Distance between the first two pointers, used as the pinch measure.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
