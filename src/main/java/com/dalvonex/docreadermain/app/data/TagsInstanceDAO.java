package com.dalvonex.docreadermain.app.data;

import java.util.List;

/**
 * Data access for TagsInstanceDB rows. FileDatabase_Impl supplies TagsInstanceDAO_Impl for it.
 */
public interface TagsInstanceDAO
{

    void insertTag(TagsInstanceDB tagsInstanceDB);

    void insertAllTags(TagsInstanceDB... tagsInstanceDBS);

    void updateTagName(Long id, String tagName);

    void deleteTagEntry(String tagName);

    long count();

    List<TagsInstanceDB> getAll();

}
