package com.example.artifactsdk.activity

import com.artifex.solib.SODocSaveListener

/**
 * Stores the save status in result[0] for SaveToFilePathPostRunnable to read; detail is ignored.
 */
class SaveToFilePathCallback(val result: IntArray) : SODocSaveListener {
    override fun onComplete(status: Int, detail: Int) {
        result[0] = status
    }
}
