/*
 * Wraps the tag and tag-to-file DAOs of a FileDatabase in static helpers that catch every
 * exception, print it, and fall back to an empty list, false or 0, so callers never see a database
 * error. Tags themselves go through tagsInstanceDao, while links between a tag and a file title
 * and path go through tagsFileInstanceDao. Adding a file to a tag also logs an analytics event
 * before the row is written.
 */
package com.dalvonex.docreadermain.app.data;

import com.analytics.AnalyticsHelp;
import com.dalvonex.docreadermain.app.ManageTagsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DaoManager {
    /**
     * Seeds the seven starter tags, each with a null first argument, an empty third field and
     * false, through one insertAllTags call; it returns false if anything throws, a result
     * FileDatabase ignores.
     */
    public static boolean CreateDefaultTags(FileDatabase database){
        try {
            TagsInstanceDB personal=new TagsInstanceDB(null,"Personal","",false);
            TagsInstanceDB bills=new TagsInstanceDB(null,"Bills","",false);
            TagsInstanceDB office=new TagsInstanceDB(null,"Office","",false);
            TagsInstanceDB travel=new TagsInstanceDB(null,"Travel","",false);
            TagsInstanceDB home=new TagsInstanceDB(null,"Home","",false);
            TagsInstanceDB car=new TagsInstanceDB(null,"Car","",false);
            TagsInstanceDB others=new TagsInstanceDB(null,"Others","",false);
            database.tagsInstanceDao().insertAllTags(personal,office,bills,travel,home,car,others);
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    public static void InsertNewTag(FileDatabase database, TagsInstanceDB tag){

        try {
            database.tagsInstanceDao().insertTag(tag);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Starts from an empty list so that a query that throws still hands callers a list they can
     * iterate.
     */
    public static List<TagsInstanceDB> GetAllTags(FileDatabase database){
        List<TagsInstanceDB> tag=new ArrayList<>();
        try {
            tag=database.tagsInstanceDao().getAll();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return tag;
    }
    public static void EditTagEntry(FileDatabase database, Long id,String updatedTagName){
        try {
            database.tagsInstanceDao().updateTagName(id,updatedTagName);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    public static void DeleteTagEntry(FileDatabase database, String tagName){
        try {
            database.tagsInstanceDao().deleteTagEntry(tagName);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the tag links stored for one file title and path; empty on failure.
     */
    public static List<TagsFileInstanceDB> GetSpecificSelectedTag(FileDatabase database, String title, String path){
        List<TagsFileInstanceDB> selectedTagList=new ArrayList<>();
        try {
            selectedTagList=database.tagsFileInstanceDao().getSpecificSelectedTag(title,path);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return selectedTagList;
    }
    public static List<TagsFileInstanceDB> GetSelectedFiles(FileDatabase database,Long id){
        List<TagsFileInstanceDB> filteredFiles=new ArrayList<>();
        try {
            filteredFiles=database.tagsFileInstanceDao().getSelectedFiles(id);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return filteredFiles;
    }

    /**
     * The analytics call sits in its own try with an empty catch, so a logging failure never stops
     * the row from being inserted below.
     */
    public static void InsertTagFileEntry(FileDatabase database, Long tagId, String tagName, String fileTitle, String filePath, boolean isSelected){
        try {
            Map<String, String> params = new HashMap<>();
            params.put("name", tagName);
            AnalyticsHelp.getInstance().logEvent(ManageTagsActivity.EVENT_ADD_FILE_TO_TAG, params);
        }
        catch (Exception e){

        }
        try {
            TagsFileInstanceDB tag=new TagsFileInstanceDB(null,tagId,tagName,fileTitle,filePath,isSelected);
            database.tagsFileInstanceDao().insertTaggedFile(tag);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reports false both when no matching link exists and when the query throws, so callers cannot
     * tell the two apart.
     */
    public static boolean isFileEntryExist(FileDatabase database, String fileTitle, String filePath, Long id){
        try {
            if(database.tagsFileInstanceDao().isFileExist(fileTitle,filePath,id))
                return true;
            else
                return false;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public static void DeleteFileEntry(FileDatabase database, String filePath, Long id){
        try {
            database.tagsFileInstanceDao().deleteFileEntry(filePath,id);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Takes the same arguments as DeleteFileEntry but is routed to the DAO's
     * deleteFileEntryWithTagId query, so how the id is matched depends on that query.
     */
    public static void DeleteFileEntryWithTagId(FileDatabase database, String filePath, Long id){
        try {
            database.tagsFileInstanceDao().deleteFileEntryWithTagId(filePath,id);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Counts link rows for a tag name; 0 comes back both for an unused tag and on failure.
     */
    public static long GetTagsCount(FileDatabase database, String tagName){
        try {
            return database.tagsFileInstanceDao().countWithTag(tagName);
        }
        catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }
}
