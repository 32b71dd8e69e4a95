package com.dalvonex.docreadermain.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * A second way to resolve a Uri to a path: by the MediaStore row id at the end of the Uri or
 * document id, for providers PathUtils does not know.
 */
public class RealPathUtils {

    /**
     * The absolute path of the Uri's file when it exists on storage, or null.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }

        String path = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            if (docId.startsWith("raw:")) {
                path = docId.substring(4);
            } else if (docId.startsWith("/")) {
                path = docId;
            } else {
                // "document:42" or a bare "42": look the id up among all MediaStore files.
                String id = docId.contains(":") ? docId.substring(docId.indexOf(':') + 1) : docId;
                path = PathUtils.getDataColumn(context, MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns._ID + "=?", new String[]{id});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            path = PathUtils.getDataColumn(context, uri, null, null);
            if (path == null && uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+")) {
                path = PathUtils.getDataColumn(context, MediaStore.Files.getContentUri("external"),
                        MediaStore.MediaColumns._ID + "=?", new String[]{uri.getLastPathSegment()});
            }
        }

        if (path != null && new File(path).exists()) {
            return path;
        }
        return null;
    }
}
