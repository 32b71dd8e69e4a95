package com.obbetra.signature;

import android.graphics.Bitmap;

/**
 * Static holder for the draw-result key and the last drawn signature bitmap.
 */
public class SignatureConsts {
    public static String drawResult = "drawResult";
    public static Bitmap drawBitmap;

}
