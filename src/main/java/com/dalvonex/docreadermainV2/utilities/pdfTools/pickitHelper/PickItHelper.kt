/*
 * Turns a uri picked outside the app into a file path through PickiT and filters the outcome.
 * getPath records the uri and starts PickiT. Its completion listener checks the result against the
 * conditions set by Builder and reports either a path or a failure code. All state lives in one
 * lazily created instance shared by every caller, so conditions and callbacks set for one flow
 * stay in force for the next until they are set again.
 */
package com.dalvonex.docreadermainV2.utilities.pdfTools.pickitHelper

import android.content.Context
import android.net.Uri
import android.os.Build
import com.hbisoft.pickit.PickiT
import com.hbisoft.pickit.PickiTCallbacks
import java.io.File

/**
 * One PickiT for the screen that opens outside files. The screen sets pickiT, context and
 * pickItFlowCompleteCallbacks, then calls getPath(uri); the result comes back through the
 * callbacks.
 */
class PickItHelper private constructor() : PickiTCallbacks {

    /**
     * Must be assigned before getPath gets a non-null uri, because reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pickiT: PickiT
    var context: Context? = null
    var pickItFlowCompleteCallbacks: PickITHelperCallbacksAdapter? = null

    /** The uri of the running flow. */
    var uri: Uri? = null

    /**
     * All three conditions start permissive and keep whatever Builder last set.
     */
    var acceptDriveFiles = true
    var acceptUnknownProvider = true
    var requireExistingFile = false

    /** Sets the conditions a resolved path must meet before it is reported as complete. */
    class Builder {
        fun setCallbackConditions(
            acceptDriveFiles: Boolean,
            acceptUnknownProvider: Boolean,
            requireExistingFile: Boolean
        ): Builder {
            // Writes straight into the shared instance; the Builder holds no state of its own and
            // has no build step.
            val helper = getInstance()
            helper.acceptDriveFiles = acceptDriveFiles
            helper.acceptUnknownProvider = acceptUnknownProvider
            helper.requireExistingFile = requireExistingFile
            return this
        }
    }

    fun getPath(uri: Uri?) {
        this.uri = uri
        if (uri == null) {
            // A null uri fails at once with code 3, without calling PickiT.
            pickItFlowCompleteCallbacks?.pickItOnCompleteFailure(3)
            return
        }
        pickiT.getPath(uri, Build.VERSION.SDK_INT)
    }

    override fun PickiTonUriReturned() {}

    override fun PickiTonStartListener() {}

    override fun PickiTonProgressUpdate(progress: Int) {}

    override fun PickiTonCompleteListener(
        path: String?,
        wasDriveFile: Boolean,
        wasUnknownProvider: Boolean,
        wasSuccessful: Boolean
    ) {
        // With no callbacks set, the result is dropped.
        val callbacks = pickItFlowCompleteCallbacks ?: return
        // The checks run in order, and the first that fails picks the code. For example, a Drive
        // file that PickiT did resolve still fails with 1 when acceptDriveFiles is false.
        when {
            wasDriveFile && !acceptDriveFiles -> callbacks.pickItOnCompleteFailure(1)
            wasUnknownProvider && !acceptUnknownProvider -> callbacks.pickItOnCompleteFailure(2)
            !wasSuccessful || path == null -> callbacks.pickItOnCompleteFailure(3)
            // With requireExistingFile set, a path to a missing file fails with 3, the same code
            // as an unresolved one.
            requireExistingFile && !File(path).exists() -> callbacks.pickItOnCompleteFailure(3)
            else -> callbacks.pickItOnComplete(File(path).isDirectory, path)
        }
    }

    companion object {
        private var instance: PickItHelper? = null

        @JvmStatic
        fun getInstance(): PickItHelper {
            // Created on first use, then reused by every later call.
            if (instance == null) instance = PickItHelper()
            return instance!!
        }
    }
}
