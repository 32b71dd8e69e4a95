package com.dalvonex.docreadermain.app.adapters;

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
     * Returns the text after the first dot, so "notes.pdf" gives ".pdf" and "a.b.pdf" gives ".b".
     * The title must contain a dot, or index 1 is out of bounds.
     */
    public String getType(){
        return "." + title.split("\\.")[1];
    }

    @Override
    public String toString() {
        return title;
    }
}
