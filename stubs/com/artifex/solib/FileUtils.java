/* Stand-in for the document SDK's file helpers (com.artifex.solib.FileUtils): a plain file check. */
package com.artifex.solib;

import java.io.File;

public class FileUtils {

    public static boolean fileExists(String path) {
        return path != null && new File(path).exists();
    }
}
