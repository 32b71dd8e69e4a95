/* Stand-in for the maker's common utilities library (com.example.commonutils): file name helpers. */
package com.example.commonutils;

public class FileUtils {

    private FileUtils() {
    }

    /** The part of path after its last "/", e.g. "/a/b/doc.pdf" gives "doc.pdf". Null stays null. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
