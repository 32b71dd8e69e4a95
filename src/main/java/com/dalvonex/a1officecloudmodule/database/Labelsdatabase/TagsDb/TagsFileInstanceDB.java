package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One file put under one label. A file under two labels has two rows; tagName is kept next to
 * tagId so a row can be shown without reading the label.
 */
@Entity(tableName = "TagsFileInstanceDB")
public class TagsFileInstanceDB {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public Long tagId;
    public String tagName;
    public String fileTitle;
    public String filePath;

    public TagsFileInstanceDB() {
    }

    public TagsFileInstanceDB(Long id, Long tagId, String tagName, String fileTitle, String filePath) {
        this.id = id;
        this.tagId = tagId;
        this.tagName = tagName;
        this.fileTitle = fileTitle;
        this.filePath = filePath;
    }
}
