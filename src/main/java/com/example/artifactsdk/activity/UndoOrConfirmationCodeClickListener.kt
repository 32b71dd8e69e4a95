package com.example.artifactsdk.activity

import android.view.View

// Shared click handler; classId selects which captured target handles the click.
class UndoOrConfirmationCodeClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).imvUndo()
            // Other classIds cut: they named FirebaseUI internals (SubmitConfirmationCodeFragment's
            // handler, countdown and resend fields).
        }
    }
}
