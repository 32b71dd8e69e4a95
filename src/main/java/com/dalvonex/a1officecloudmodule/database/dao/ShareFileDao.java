/*
 * Declares the two reads and the insert on share_file_details, where each row holds a file name,
 * its link and the user it was stored for.
 */
package com.dalvonex.a1officecloudmodule.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;

/**
 * Share links already known on this device. ShareFileDao_Impl supplies the Room implementation.
 */
@Dao
public interface ShareFileDao {
    /**
     * Counts rows for the name across all users.
     */
    @Query("SELECT COUNT(*) FROM share_file_details WHERE fileName = ?")
    int countByFileName(String fileName);

    @Query("SELECT * FROM share_file_details WHERE fileName = ? AND userId = ? ORDER BY id DESC LIMIT 1")
    ShareFileDetails getByFileNameAndUser(String fileName, String userId);

    @Insert
    long insert(ShareFileDetails shareFileDetails);
}
