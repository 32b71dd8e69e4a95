/*
 * Builds a multipart form from an UploadFileForShare and posts it to the share server's upload
 * endpoint on the IO dispatcher. The outcome is published through shareFileResponse. A finished
 * call yields either ResponseWrapper.Success, holding the returned file name and link, or
 * ResponseWrapper.Error, holding the caught exception and its message. The endpoint is the base
 * URL from baseUrl() with "upload" appended.
 */
package com.dalvonex.a1officecloudmodule.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dalvonex.a1officecloudmodule.R
import com.dalvonex.a1officecloudmodule.model.sharemodel.UploadFileResp
import com.model.sharemodel.UploadFileForShare
import com.selrivio.utilities.util.ResponseWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/** Uploads a file to the share server and publishes the link it answers with. */
class ShareViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Written only from the coroutine below; the UI observes it through the read-only
     * shareFileResponse.
     */
    private val response = MutableLiveData<ResponseWrapper<*>>()
    val shareFileResponse: LiveData<ResponseWrapper<*>> get() = response

    fun uploadFileForShare(upload: UploadFileForShare) {
        // The launch is tied to viewModelScope, so the upload is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch(Dispatchers.IO) {
            // postValue is used because this runs on an IO thread, where setValue would throw. If
            // two results are posted before the main thread delivers them, observers see only the
            // later one.
            response.postValue(try {
                val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("package_name", null, upload.packageName)
                    .addFormDataPart("request_type", null, upload.requestType)
                    .addFormDataPart("folder_id", null, upload.folderId)
                    .addFormDataPart("app_name", null, upload.appName)
                    .addFormDataPart("app_version", null, upload.appVersion)
                    .addFormDataPart("source", null, upload.source)
                    .addPart(upload.file)
                    .build()
                val request = Request.Builder().url(baseUrl() + "upload")
                    .header("Authorization", upload.authorization).post(body).build()
                OkHttpClient().newCall(request).execute().use {
                    // A status outside 2xx becomes an Error whose message is the code, for example
                    // "HTTP 500".
                    if (!it.isSuccessful) throw IllegalStateException("HTTP ${it.code}")
                    // A missing body or text that is not JSON throws here, and the catch below
                    // turns it into an Error.
                    val json = JSONObject(it.body!!.string())
                    // optString returns "" for an absent key, so a missing or empty shareableLink
                    // becomes a null link while fileName stays "".
                    ResponseWrapper.Success(UploadFileResp(json.optString("fileName"), json.optString("shareableLink").ifEmpty { null }))
                }
            } catch (e: Exception) {
                ResponseWrapper.Error(e.message, e)
            })
        }
    }

    /** The system property share.base_url when set, else the string share_base_url. */
    private fun baseUrl(): String {
        // A property that is set but blank is ignored in favour of the string resource.
        val url = System.getProperty(BASE_URL_PROPERTY)?.takeIf { it.isNotBlank() }
            ?: getApplication<Application>().getString(R.string.share_base_url)
        // The trailing slash keeps the path joined: a base ending "/v1" gives ".../v1/upload"
        // rather than ".../v1upload".
        return if (url.endsWith("/")) url else "$url/"
    }

    companion object {
        const val BASE_URL_PROPERTY = "share.base_url"
    }
}
