/*
 * Callbacks for a file list: a click with a position and file, and an edit with an id and name.
 */
package com.dalvonex.docreadermain.utils;

import java.io.File;

public interface FileListClickInterface {

    void getPosition(int position, File file);
    void getEditClick(Long id, String name);
}
