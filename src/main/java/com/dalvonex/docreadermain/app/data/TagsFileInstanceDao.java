package com.dalvonex.docreadermain.app.data;

import java.util.List;

/**
 * Data access for TagsFileInstanceDB rows, the links between files and tags. FileDatabase_Impl
 * supplies TagsFileInstanceDao_Impl for it.
 */
public interface TagsFileInstanceDao
{

    /**
     * Every tag link of the file with this title and path.
     */
    List<TagsFileInstanceDB> getSpecificSelectedTag(String fileTitle, String filePath);

    /**
     * Every file linked to the tag with this id.
     */
    List<TagsFileInstanceDB> getSelectedFiles(Long tagId);

    void insertTaggedFile(TagsFileInstanceDB tagsFileInstanceDB);

    boolean isFileExist(String fileTitle, String filePath, Long tagId);

    /**
     * Removes the link row with this id (and path).
     */
    void deleteFileEntry(String filePath, Long id);

    /**
     * Removes the link between this file and the tag with this id.
     */
    void deleteFileEntryWithTagId(String filePath, Long tagId);

    /**
     * How many files are linked to the tag that now has this name.
     */
    long countWithTag(String tagName);

}
