package com.dalvonex.docreadermainV2.viewModel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dalvonex.docreadermainV2.model.SharedPref
import com.dalvonex.docreadermainV2.model.TemplateEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Templates of one file type for the templates screen. The server list is fetched at most once a
 * day (see fetchData); the screen always shows the local copy.
 */
class TemplateViewModel(application: Application) : AndroidViewModel(application) {

    val applicationContext: Context = application.applicationContext
    val repository = TemplateRepository(applicationContext)

    /** The list last fetched from the server, waiting to be stored. */
    var fetchedTemplates: List<TemplateEntity> = emptyList()

    private val templates = MutableLiveData<List<TemplateEntity>>()
    val templateList: LiveData<List<TemplateEntity>> get() = templates

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun loadTemplates(ext: String) {
        scope.launch {
            val sharedPref = SharedPref(applicationContext)
            fetchData(System.currentTimeMillis(), sharedPref.lastUpdateTime, ONE_DAY_IN_MILLIS, sharedPref, ext)
        }
    }

    /** Stores what the last fetch returned. Runs on the IO dispatcher. */
    suspend fun storeFetchedTemplates() {
        if (fetchedTemplates.isNotEmpty()) {
            repository.saveTemplates(fetchedTemplates)
            fetchedTemplates = emptyList()
        }
    }

    fun getLocalDataByExtension(ext: String) {
        scope.launch(Dispatchers.IO) {
            templates.postValue(repository.getLocalTemplates(ext))
        }
    }

    fun saveDownloadedFile(template: TemplateEntity, path: String) {
        template.fileUri = path
        scope.launch(Dispatchers.IO) { repository.updateFileUri(path, template.id) }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    companion object {
        const val ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000
    }
}
