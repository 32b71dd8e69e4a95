/*
 * Passes each edit of the search field to FormatSearchFrag.filterList inside the fragment's
 * lifecycleScope, after logging the current text as a search term.
 */
package com.dalvonex.docreadermainV2.fragment.bottombar

import android.text.Editable
import android.text.TextWatcher
import com.google.firebase.perf.util.Clock
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope

internal class SearchTextWatcher(
    private val frag: FormatSearchFrag,
) :
    TextWatcher {
    /**
     * The last filter launch, which is cancelled before the next one is started.
     */
    var job: Job? = null
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        Clock
            .executeLogEvent(
                "event_app_search_term",
                frag.TAG,
                "search_term = $s"
            )
        // Both branches launch the same filter, and the only difference is that an existing job is
        // cancelled first.
        job = if (job == null) {
            frag.lifecycleScope.launch { frag.filterList(s) }
        } else {
            job!!.cancel()
            frag.lifecycleScope.launch { frag.filterList(s) }
        }
    }

    override fun afterTextChanged(s: Editable) {
    }
}
