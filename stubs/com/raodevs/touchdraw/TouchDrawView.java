/* Stand-in for the TouchDraw library (com.raodevs.touchdraw): a view the user draws on with a
   finger, with undo, redo and clear, that returns what was drawn as a bitmap. */
package com.raodevs.touchdraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TouchDrawView extends View {

    /** One finished or running stroke, with the paint settings it was drawn with. */
    private static final class Stroke {
        final Path path = new Path();
        final Paint paint;

        Stroke(Paint paint) {
            this.paint = paint;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    private int paintColor = Color.BLACK;
    private float strokeWidth = 6f;
    private int bgColor = Color.WHITE;
    private Stroke current;

    public TouchDrawView(Context context) {
        super(context);
    }

    public TouchDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Colour of the strokes drawn from now on. */
    public void setPaintColor(int color) {
        paintColor = color;
    }

    public void setBGColor(int color) {
        bgColor = color;
        invalidate();
    }

    /** Width in pixels of the strokes drawn from now on. */
    public void setStrokeWidth(float width) {
        strokeWidth = width;
    }

    /** Removes the last stroke; redo puts it back. */
    public void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    public void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Removes every stroke; this cannot be undone. */
    public void clear() {
        strokes.clear();
        undone.clear();
        invalidate();
    }

    /** The drawing at the view's size, background included. */
    public Bitmap getFile() {
        int width = Math.max(getWidth(), 1);
        int height = Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawContent(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas);
    }

    private void drawContent(Canvas canvas) {
        canvas.drawColor(bgColor);
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(paintColor);
                paint.setStrokeWidth(strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                current = new Stroke(paint);
                current.path.moveTo(x, y);
                // A dot for a tap without movement.
                current.path.lineTo(x + 0.1f, y + 0.1f);
                strokes.add(current);
                undone.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                current = null;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }
}
