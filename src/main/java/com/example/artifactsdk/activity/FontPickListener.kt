package com.example.artifactsdk.activity

import android.content.DialogInterface
import com.artifex.sonui.editor.SODocumentView
import com.google.firebase.perf.util.Clock
import java.util.Locale

class FontPickListener(
    val target: DocViewActivity,
    val fontNames: Array<String>
) : DialogInterface.OnClickListener {

    /**
     * which indexes fontNames, and an out-of-range value throws. With no document view, the font,
     * the label and the analytics event are all left unchanged.
     */
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        val mDocumentView: SODocumentView? = target.mDocumentView
        if (mDocumentView != null) {
            target.selectFontName = fontNames[which]
            mDocumentView.setSelectionFontName(target.selectFontName)
            target.txtFontName.setText(target.selectFontName)
            val instance: Clock = Clock.getInstance()
            // For example, menu "Format", font "Arial" and extension "docx" give
            // "event_app_editor_format_font_select_arial_docx".
            val event = "event_app_editor_" + target.selectMenuTitle.lowercase(Locale.getDefault()) +
                "_font_select_" + target.selectFontName.lowercase(Locale.getDefault()) +
                "_" + target.fileExt
            Clock.executeLogEvent(event, "DocViewActivityArtifact", "click")
        }
    }
}
