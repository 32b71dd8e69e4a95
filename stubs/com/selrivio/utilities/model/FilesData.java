/* Stand-in for the maker's utilities library (com.selrivio.utilities): a file as the file lists
   and menus pass it around. */
package com.selrivio.utilities.model;

/** The file's name as shown (title) and its full path. */
public class FilesData {

    public String title;
    public String path;

    public FilesData() {
    }

    @Override
    public String toString() {
        return "FilesData{title=" + title + ", path=" + path + "}";
    }
}
