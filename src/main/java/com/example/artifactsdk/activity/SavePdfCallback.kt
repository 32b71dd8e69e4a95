package com.example.artifactsdk.activity

import com.artifex.solib.SODocSaveListener

/**
 * Stores the PDF save status in result[0] for SavePdfPostRunnable to read; detail is ignored.
 */
internal class SavePdfCallback(private val result: IntArray) : SODocSaveListener {
    override fun onComplete(status: Int, detail: Int) {
        result[0] = status
    }
}
