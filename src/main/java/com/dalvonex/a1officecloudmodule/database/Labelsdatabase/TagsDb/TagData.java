package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One label (tag) the user can put files under. tagHex and tagTextHex are the label's background
 * and text colours as "#RRGGBB" strings.
 */
@Entity(tableName = "TagData")
public class TagData {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String tagName;
    public String tagHex;
    public String tagTextHex;

    public TagData() {
    }

    public TagData(Long id, String tagName, String tagHex, String tagTextHex) {
        this.id = id;
        this.tagName = tagName;
        this.tagHex = tagHex;
        this.tagTextHex = tagTextHex;
    }
}
