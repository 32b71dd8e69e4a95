package com.example.artifactsdk.activity

import android.text.method.PasswordTransformationMethod
import android.view.View
import com.google.android.material.textfield.PasswordToggleEndIconDelegate

// Shared click handler; classId selects which captured target handles the click.
class DocViewActivityLambda5(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).imvFontPlus()
            else -> {
                val delegate = target as PasswordToggleEndIconDelegate
                val editText = delegate.editText
                // With no attached EditText, the click does nothing.
                if (editText != null) {
                    // The cursor position is read before the transformation method is swapped, so
                    // it can be put back afterwards.
                    val selectionEnd = editText.selectionEnd
                    val currentEditText = delegate.editText
                    // Toggle between hidden and visible password text
                    if (currentEditText != null &&
                        currentEditText.transformationMethod is PasswordTransformationMethod
                    ) {
                        delegate.editText.transformationMethod = null
                    } else {
                        delegate.editText.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when there is no selection, and setSelection rejects a
                    // negative index.
                    if (selectionEnd >= 0) {
                        delegate.editText.setSelection(selectionEnd)
                    }
                    // Updates the end icon to match the new visibility.
                    delegate.refreshIconState()
                }
            }
        }
    }
}
