/*
 * Room entity for one tag row, linking a tag name and colour to a file's title and path, with a
 * timestamp and a selection flag.
 */
package com.dalvonex.docreadermain.app.data;

import androidx.annotation.Nullable;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class TagsInstanceDB {
    /**
     * The id is boxed so that a null value lets Room generate the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    public String tagName;
    public String fileTitle;
    public String filePath;
    public String tagColor;

    public long time;

    public boolean isSelcted;

    public boolean isSelcted() {
        return isSelcted;
    }

    public void setSelcted(boolean selcted) {
        isSelcted = selcted;
    }

    public TagsInstanceDB() {
    }

    @Ignore
    public TagsInstanceDB(@Nullable Long id, String tagName, String color, boolean isSelcted) {
        this.id = id;
        this.tagName = tagName;
        this.tagColor = color;
        this.isSelcted = isSelcted;

    }
}
