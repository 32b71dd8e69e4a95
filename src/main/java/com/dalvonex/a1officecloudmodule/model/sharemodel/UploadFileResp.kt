package com.dalvonex.a1officecloudmodule.model.sharemodel

/** The share server's answer to an upload: the stored file's name and the link that serves it. */
class UploadFileResp(val fileName: String?, val shareableLink: String?)
