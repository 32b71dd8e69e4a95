/*
 * Room database holding only template_table. getInstance builds one process-wide instance on its
 * first call and returns that same instance afterwards.
 */
package com.dalvonex.docreadermainV2.firebase

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dalvonex.docreadermainV2.model.TemplateEntity

/** Local copy of the templates list, refreshed from the server at most once a day. */
@Database(entities = [TemplateEntity::class], version = 1, exportSchema = false)
abstract class TemplateDatabase : RoomDatabase() {
    abstract fun templateDao(): TemplateDao

    companion object {
        @Volatile
        private var instance: TemplateDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): TemplateDatabase {
            // Double-checked locking: the volatile read skips the lock once the instance is built,
            // and the second check inside synchronized stops two threads from each building a
            // database.
            return instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    TemplateDatabase::class.java,
                    "template_database"
                ).fallbackToDestructiveMigration().build().also { instance = it }
            }
        }
    }
}
