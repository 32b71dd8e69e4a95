package com.example.artifactsdk.activity

import android.content.DialogInterface
import com.artifex.sonui.editor.DocumentView

class LineThicknessPickListener(
    val target: DocViewActivity,
    val thicknesses: FloatArray
) : DialogInterface.OnClickListener {
    /**
     * The event is logged even when there is no document view and the thickness is not applied.
     * which indexes thicknesses.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val documentView: DocumentView? = target.mDocumentView
        if (documentView != null) {
            documentView.setLineThickness(thicknesses[which])
        }
        target.callEvents("line_thickness")
    }
}
