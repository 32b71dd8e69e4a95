/* Stand-in for the Spotlight library (com.takusemba.spotlight): a rounded-rectangle hole. */
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class RoundedRectangle implements Shape {

    private final float height;
    private final float width;
    private final float radius;

    public RoundedRectangle(float height, float width, float radius) {
        this.height = height;
        this.width = width;
        this.radius = radius;
    }

    @Override
    public void draw(Canvas canvas, float centerX, float centerY, Paint paint) {
        // Drawn full size, unlike Spotlight, which scales it with reveal progress.
        RectF rect = new RectF(centerX - width / 2f, centerY - height / 2f,
                centerX + width / 2f, centerY + height / 2f);
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
