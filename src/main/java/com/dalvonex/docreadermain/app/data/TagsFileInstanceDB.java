package com.dalvonex.docreadermain.app.data;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Links one file to one tag. A file under several tags has one row per tag.
 */
@Entity
public class TagsFileInstanceDB {
    /**
     * The boxed Long stays null until insert, which lets the database assign the id.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    public Long tagId;
    public String tagName;
    public String fileTitle;
    public String filePath;

    public boolean isSelcted;

    public boolean isSelcted() {
        return isSelcted;
    }

    public void setSelcted(boolean selcted) {
        isSelcted = selcted;
    }

    public TagsFileInstanceDB() {
    }

    @Ignore
    public TagsFileInstanceDB(@Nullable Long id, Long tagId, String tagName, String fileTitle, String filePath, boolean isSelcted) {
        this.id = id;
        this.tagId = tagId;
        this.tagName = tagName;
        this.fileTitle = fileTitle;
        this.filePath = filePath;
        this.isSelcted = isSelcted;
    }
}
