/*
 * Turns the document view's load callbacks into changes on the hosting activity: a password
 * prompt, menus shown on page load, and edit controls revealed once loading completes. It reads
 * and writes the activity's fields directly, so mOriginalScale and isDocLoadCompleted are state
 * shared with the activity.
 */
package com.example.artifactsdk.activity

import android.graphics.Rect
import android.util.Log
import android.view.View

import com.artifex.sonui.editor.DocumentListener
import com.example.commonutils.PDFPasswordDialog
import com.google.firebase.perf.util.Clock

class DocViewDocumentListener(private val activity: DocViewActivity) : DocumentListener {
    override fun onPasswordRequired() {
        Clock.executeLogEvent(
            "event_app_editor_document_password_required_" + activity.fileExt,
            "DocViewActivityArtifact",
            "LOADING"
        )
        // The dialog gets the activity's onPPDCallback to hand its result to.
        val ask = PDFPasswordDialog(activity.mContext, activity.onPPDCallback)
        ask.showAskPasswordDialog()
    }

    override fun onPageLoaded(pageIndex: Int) {
        activity.tlMenus.visibility = View.VISIBLE
        activity.llSubMenuMain.visibility = View.VISIBLE
        // -1f means the scale is not yet captured, so only the first page to load stores
        // scaleFactor.
        if (activity.mOriginalScale == -1f) activity.mOriginalScale =
            activity.mDocumentView.scaleFactor
    }

    override fun onViewChanged(scale: Float, panx: Int, pany: Int, unusedGap: Rect?) {
    }

    override fun onDocCompleted() {
        // The flag makes the completion work run once, even if onDocCompleted fires again.
        if (!activity.isDocLoadCompleted) {
            activity.isDocLoadCompleted = true
            Clock.executeLogEvent(
                "event_app_editor_document_load_complete_" + activity.fileExt,
                "DocViewActivityArtifact",
                "LOADING"
            )
            activity.imagedit.visibility = View.VISIBLE
            activity.cleditlayout.visibility = View.VISIBLE
            Log.d("DocumentListener", "onDocCompleted pages= " + activity.mDocumentView.pageCount)
            activity.mDocumentView.setAuthor("A1 Office")

        }
    }
}
