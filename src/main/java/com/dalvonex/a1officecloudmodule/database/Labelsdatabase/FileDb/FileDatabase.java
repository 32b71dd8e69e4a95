package com.dalvonex.a1officecloudmodule.database.Labelsdatabase.FileDb;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagData;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsDao;
import com.dalvonex.a1officecloudmodule.database.Labelsdatabase.TagsDb.TagsFileInstanceDB;
import com.dalvonex.a1officecloudmodule.database.dao.ShareFileDao;
import com.dalvonex.a1officecloudmodule.database.entity.ShareFileDetails;

/**
 * Database of the newer screens: labels, the files under each label, and the share links already
 * known. One instance is kept for the whole process.
 */
@Database(entities = {TagData.class, TagsFileInstanceDB.class, ShareFileDetails.class}, version = 1, exportSchema = false)
public abstract class FileDatabase extends RoomDatabase {
    public static final String DB_NAME_MAIN = "labels_database";
    private static volatile FileDatabase mainInstance = null;

    public abstract TagsDao tagsDao();

    public abstract ShareFileDao shareFileDao();

    public static FileDatabase getMainInstance(Context context) {
        if (mainInstance == null) {
            synchronized (FileDatabase.class) {
                if (mainInstance == null) {
                    // The application context keeps the database from holding on to an activity.
                    mainInstance = Room.databaseBuilder(context.getApplicationContext(), FileDatabase.class, DB_NAME_MAIN)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return mainInstance;
    }
}
