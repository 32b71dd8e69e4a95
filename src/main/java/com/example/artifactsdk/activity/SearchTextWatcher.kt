/*
 * Keeps the search clear, previous and next buttons enabled only while the query is non-empty, and
 * fires a find event on each non-empty change.
 */
package com.example.artifactsdk.activity

import android.text.Editable
import android.text.TextWatcher

class SearchTextWatcher(private val activity: DocViewActivity) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
        if (charSequence.isEmpty()) {
            activity.imvClear.isEnabled = false
            activity.imvSearchPrev.isEnabled = false
            activity.imvSearchForward.isEnabled = false
        } else {
            activity.imvClear.isEnabled = true
            activity.imvSearchPrev.isEnabled = true
            activity.imvSearchForward.isEnabled = true
            // Fires on every change that leaves text, so typing "ab" calls it twice.
            activity.callEvents("find_text")
        }
    }

    override fun afterTextChanged(editable: Editable) {}
}
