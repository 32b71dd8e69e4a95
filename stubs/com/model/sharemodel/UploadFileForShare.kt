/* Stand-in for the share server client's request model (com.model.sharemodel): the parts of one
   multipart upload to the share server, with the user's authorization. */
package com.model.sharemodel

import okhttp3.MultipartBody
import okhttp3.RequestBody

class UploadFileForShare(
    val authorization: String,
    val packageName: RequestBody,
    val requestType: RequestBody,
    val folderId: RequestBody,
    val appName: RequestBody,
    val appVersion: RequestBody,
    val source: RequestBody,
    val file: MultipartBody.Part
)
