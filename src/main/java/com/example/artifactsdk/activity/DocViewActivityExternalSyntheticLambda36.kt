package com.example.artifactsdk.activity

import android.view.View
import com.google.android.material.datepicker.MaterialDatePicker

// kind selects which of the shared click handlers runs
class DocViewActivityExternalSyntheticLambda36(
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

            else -> {
                val picker = this.target as MaterialDatePicker<*>
                // Confirm is enabled only when the current date selection is complete.
                picker.confirmButton.setEnabled(picker.getDateSelector().isSelectionComplete())
                picker.headerToggleButton.toggle()
                // Toggles between 0 and 1; any value other than 1 becomes 1.
                picker.inputMode = if (picker.inputMode == 1) 0 else 1
                picker.updateToggleContentDescription(picker.headerToggleButton)
                // Called after the mode and description are updated, so the new fragment sees the
                // new mode.
                picker.startPickerFragment()
            }
        }
    }
}
