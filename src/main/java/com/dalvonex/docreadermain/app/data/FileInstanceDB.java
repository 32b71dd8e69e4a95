package com.dalvonex.docreadermain.app.data;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One opened (or discovered) file. The full path is the key, so storing the same file again
 * replaces its row and updates the time it was accessed.
 */
@Entity
public class FileInstanceDB {

    @ColumnInfo(name = "file_name")
    public String fileName;

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "file_path")
    public String filePath = "";

    /**
     * Size in bytes.
     */
    @ColumnInfo(name = "file_size")
    public double fileSize;

    /**
     * Epoch milliseconds of the last open.
     */
    @ColumnInfo(name = "time_accessed")
    public long timeAccessed;

    public FileInstanceDB() {
    }
}
