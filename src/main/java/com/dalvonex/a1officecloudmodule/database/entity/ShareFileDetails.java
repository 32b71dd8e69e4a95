package com.dalvonex.a1officecloudmodule.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A file already uploaded for sharing: its name, the link the share server returned and the user
 * who uploaded it, so the same file is not uploaded twice.
 */
@Entity(tableName = "share_file_details")
public class ShareFileDetails {
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String fileName;
    public String sharable_link;
    public String userId;

    public ShareFileDetails() {
    }
}
