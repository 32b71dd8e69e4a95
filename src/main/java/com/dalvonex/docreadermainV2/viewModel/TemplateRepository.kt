package com.dalvonex.docreadermainV2.viewModel

import android.content.Context
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.dalvonex.docreadermainV2.firebase.TemplateDatabase
import com.dalvonex.docreadermainV2.model.TemplateEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Templates come from the "templates" Firestore collection and are kept in TemplateDatabase, so the
 * screen works offline with the last list fetched.
 */
class TemplateRepository(context: Context) {
    private val templateDao = TemplateDatabase.getInstance(context).templateDao()

    /** Every template on the server; an empty list when the fetch fails. */
    suspend fun getDataFromFireStore(): List<TemplateEntity> = withContext(Dispatchers.IO) {
        try {
            val snapshot = Tasks.await(FirebaseFirestore.getInstance().collection(COLLECTION).get())
            snapshot.documents.mapNotNull { it.toObject(TemplateEntity::class.java) }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /** Stores new templates and refreshes the ones already stored, keeping their downloaded copy. */
    suspend fun saveTemplates(templates: List<TemplateEntity>) {
        for (template in templates) {
            val stored = templateDao.getTemplatesByExtension(template.ext ?: "").firstOrNull { it.id == template.id }
            if (stored == null) {
                templateDao.insert(template)
            } else {
                template.fileUri = stored.fileUri
                templateDao.update(template)
            }
        }
    }

    fun getLocalTemplates(ext: String): List<TemplateEntity> = templateDao.getTemplatesByExtension(ext)

    fun updateFileUri(fileUri: String, id: String) = templateDao.updateFileUri(fileUri, id)

    companion object {
        const val COLLECTION = "templates"
    }
}
