/*
 * Room DAO for template_table. It offers suspend insert, delete and update of whole TemplateEntity
 * rows, plus two blocking calls: one reads templates by file extension, the other sets one row's
 * fileUri by id.
 */
package com.dalvonex.docreadermainV2.firebase

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.dalvonex.docreadermainV2.model.TemplateEntity

@Dao
interface TemplateDao {
    /**
     * IGNORE keeps an existing row with the same id unchanged, so new data for a stored id must go
     * through update.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(data: TemplateEntity)

    @Delete
    suspend fun delete(data: TemplateEntity)

    @Update
    suspend fun update(template: TemplateEntity)

    /**
     * This call is blocking, not suspend, so call it from a background thread.
     */
    @Query("SELECT * FROM template_table WHERE ext = :ext")
    fun getTemplatesByExtension(ext: String): List<TemplateEntity>

    @Query("UPDATE template_table SET fileUri = :fileUri WHERE id = :id")
    fun updateFileUri(fileUri: String, id: String)
}
