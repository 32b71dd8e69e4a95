package com.dalvonex.docreadermain.app.adapters;

import com.dalvonex.docreadermain.utils.FileUtils;

public class FolderInstance {
    public String title;
    public String path;
    public int count = 0;
    public long dateModified;
    public FolderInstance(String title, String path, int count, long dateModified){
        this.title = title;
        this.path = path;
        this.count = count;
        this.dateModified = dateModified;
    }


    /**
     * Returns the text from the last dot, so "notes.pdf" gives ".pdf" and "a.b.pdf" gives ".pdf".
     * A title without a dot gives "".
     */
    public String getType(){
        return FileUtils.getFileExt(title);
    }

    @Override
    public String toString() {
        return title;
    }
}
