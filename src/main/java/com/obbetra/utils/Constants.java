package com.obbetra.utils;

import android.Manifest;
import android.os.Build;

public class Constants {

    /**
     * Storage permissions the tools ask for before picking images. From Android 13 the gallery
     * needs the media permission instead, since the storage ones are no longer granted there.
     */
    public static final String[] READ_WRITE_PERMISSIONS = Build.VERSION.SDK_INT >= 33
            ? new String[]{"android.permission.READ_MEDIA_IMAGES"}
            : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static final String PDF_EXTENSION = ".pdf";
    public static final String JPG_EXTENSION = ".jpg";

    /**
     * Resolution used whenever a page is turned into a bitmap.
     */
    public static final int RENDER_DPI = 150;
}
