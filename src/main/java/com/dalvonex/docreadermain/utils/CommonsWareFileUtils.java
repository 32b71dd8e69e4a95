/*
 * Copies the content behind a URI into the app cache directory under a given name and returns the
 * copy's absolute path. The result is null when the name is empty, when the name escapes the cache
 * directory, or when the copy fails. getFileName derives a name from the last segment of a URI's
 * path.
 */
package com.dalvonex.docreadermain.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.gms.common.util.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonsWareFileUtils {

    public static String getFilePathFromURI(Context context, Uri contentUri, String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            File cacheDir = context.getCacheDir();
            File fileCopy = new File(cacheDir + File.separator + fileName);
            try {
                // Canonical paths resolve ".." and links, so "../x.pdf" lands outside the cache
                // and is refused, while "a.pdf" passes.
                if (!fileCopy.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                    return null;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // A failed copy gives null, like the other failures above.
            return copy(context, contentUri, fileCopy) ? fileCopy.getAbsolutePath() : null;
        } else {
            return null;
        }
    }

    public static String getFileName(Uri uri) {
        if (uri == null)
            return null;
        String fileName = null;
        String path = uri.getPath();
        // "/docs/a.pdf" gives "a.pdf"; a path with no slash gives null.
        int cut = path.lastIndexOf('/');
        if (cut != -1) {
            fileName = path.substring(cut + 1);
        }
        return fileName;
    }

    public static boolean copy(Context context, Uri srcUri, File dstFile) {
        // try-with-resources closes both streams. A null stream from the resolver, or any
        // IOException while opening or copying, returns false.
        try (InputStream inputStream = context.getContentResolver().openInputStream(srcUri)) {
            if (inputStream == null)
                return false;
            try (OutputStream outputStream = new FileOutputStream(dstFile)) {
                IOUtils.copyStream(inputStream, outputStream);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
