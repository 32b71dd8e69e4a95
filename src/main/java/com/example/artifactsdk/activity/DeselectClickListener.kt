package com.example.artifactsdk.activity

import android.view.View

// kind selects which of the shared click handlers runs
class DeselectClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val docViewActivity = this.target as DocViewActivity
                docViewActivity.callEvents("deselect_text")
                val documentView = docViewActivity.mDocumentView
                if (documentView != null) {
                    // Both paths return; the event is logged whether or not a document view
                    // exists.
                    documentView.clearSelection()
                    return
                }
                return
            }

            // Other kinds cut: they named Material library internals (MaterialDatePicker's private
            // confirmButton, headerToggleButton and startPickerFragment).
        }
    }
}
