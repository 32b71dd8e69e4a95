/*
 * Declares the queries on two tables. TagData holds one row per label, and TagsFileInstanceDB
 * holds one row per file placed under a label, linked by tagId. Reads return null, 0 or an empty
 * list when nothing matches.
 */
package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Labels and the files under them. TagsDao_Impl supplies the Room implementation.
 */
@Dao
public interface TagsDao {
    @Query("SELECT * FROM TagData ORDER BY id")
    List<TagData> getAllTags();

    @Query("SELECT * FROM TagData WHERE tagName = ? LIMIT 1")
    TagData getTagByName(String tagName);

    @Insert
    long insertTag(TagData tagData);

    /**
     * Changes only the TagData row; the tagName copied into TagsFileInstanceDB rows is left as it
     * was.
     */
    @Query("UPDATE TagData SET tagName = ? WHERE id = ?")
    void renameTag(String tagName, Long id);

    /**
     * Deletes by id only; the label's TagsFileInstanceDB rows stay until deleteFilesOfTag removes
     * them.
     */
    @Delete
    void deleteTag(TagData tagData);

    @Query("SELECT * FROM TagsFileInstanceDB WHERE tagId = ? ORDER BY id DESC")
    List<TagsFileInstanceDB> getFilesOfTag(Long tagId);

    @Query("SELECT * FROM TagsFileInstanceDB WHERE tagId = ? AND filePath = ? LIMIT 1")
    TagsFileInstanceDB getFileInTag(Long tagId, String filePath);

    @Query("SELECT COUNT(*) FROM TagsFileInstanceDB WHERE tagId = ?")
    int countFilesOfTag(Long tagId);

    @Insert
    long insertTagFile(TagsFileInstanceDB tagsFileInstanceDB);

    @Delete
    void deleteTagFile(TagsFileInstanceDB tagsFileInstanceDB);

    @Query("DELETE FROM TagsFileInstanceDB WHERE tagId = ? AND filePath = ?")
    void deleteFileFromTag(Long tagId, String filePath);

    @Query("DELETE FROM TagsFileInstanceDB WHERE tagId = ?")
    void deleteFilesOfTag(Long tagId);

    /**
     * Matches filePath across every tagId, so one call unlinks a file from all its labels.
     */
    @Query("DELETE FROM TagsFileInstanceDB WHERE filePath = ?")
    void deleteFileFromAllTags(String filePath);
}
