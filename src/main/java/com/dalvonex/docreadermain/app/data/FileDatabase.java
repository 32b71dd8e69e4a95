/*
 * Declares the Room database shared by recent files and tags, plus a second database for
 * downloads, each built once and cached in a static field by a synchronized getter. Files at
 * version 2 gain the two tag tables through an explicit migration; any other version gap drops and
 * recreates the tables.
 */
package com.dalvonex.docreadermain.app.data;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class FileDatabase extends RoomDatabase {
    public static String DB_NAME_MAIN="recentfiles";
    public static FileDatabase recentsDB=null;
    public static FileDatabase downloadsDB=null;
    public static FileDatabase tagsDB=null;
    public abstract FileInstanceDAO fileInstanceDao();
    public abstract TagsInstanceDAO tagsInstanceDao();
    public abstract TagsFileInstanceDao tagsFileInstanceDao();

    /**
     * These CREATE statements must match the schema checked on open column for column, or
     * validation rejects the migrated file.
     */
    static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `TagsInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `tagColor` TEXT, `time` INTEGER NOT NULL, `isSelcted` INTEGER NOT NULL)");
            database.execSQL("CREATE TABLE IF NOT EXISTS `TagsFileInstanceDB` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `tagId` INTEGER, `tagName` TEXT, `fileTitle` TEXT, `filePath` TEXT, `isSelcted` INTEGER NOT NULL)");
        }
    };

    public static synchronized FileDatabase getMainInstance(Context context) {
        if(recentsDB==null){
            // A new install (no database file yet) starts with the default tags.
            boolean newInstall = !context.getDatabasePath(DB_NAME_MAIN).exists();
            recentsDB= Room.databaseBuilder(context, FileDatabase.class,DB_NAME_MAIN)
                    .addMigrations(MIGRATION_2_3)
                    .fallbackToDestructiveMigration()
                    .build();
            if (newInstall) DaoManager.CreateDefaultTags(recentsDB);
        }
        return recentsDB;
    }

    public static synchronized FileDatabase getDownloads(Context context) {
        if(downloadsDB==null){
            // Uses the same class and schema as the main database but its own file and no
            // migrations, so any version change drops its data.
            downloadsDB= Room.databaseBuilder(context, FileDatabase.class,"downloadedfiles")
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return downloadsDB;
    }
}
