/* Stand-in for the Spotlight library (com.takusemba.spotlight): the hole cut around a target. */
package com.takusemba.spotlight.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

public interface Shape {

    /** Draws the hole centred on (centerX, centerY) with the given paint. */
    void draw(Canvas canvas, float centerX, float centerY, Paint paint);
}
