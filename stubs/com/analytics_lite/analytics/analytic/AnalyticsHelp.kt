/* Stand-in for the maker's analytics library (com.analytics_lite): records events, errors and user
   properties on this machine (log and an in-memory list) and sends nothing. */
package com.analytics_lite.analytics.analytic

import android.util.Log
import java.util.Collections

/**
 * One shared recorder. getInstance() never returns null; Kotlin callers that still write `?.` or
 * check for null keep working.
 */
class AnalyticsHelp private constructor() {

    /** One recorded line: when, what kind, and its text. */
    data class Entry(val time: Long, val kind: String, val text: String)

    @Volatile
    private var userEmail: String? = null

    /** Records the event with its parameters, in the order the map gives them. */
    fun logEvent(eventName: String?, params: Map<out String?, Any?>?) {
        val text = if (params.isNullOrEmpty()) "$eventName" else "$eventName $params"
        record("event", text)
    }

    /** Records an error message under the caller's tag. */
    fun sendError(tag: String?, message: String?) {
        record("error", "$tag: $message")
    }

    /** Sets the signed-in user's e-mail as a property of the events that follow. */
    fun setUserProps(email: String?) {
        userEmail = email
        record("user", "email = $email")
    }

    private fun record(kind: String, text: String) {
        Log.d(TAG, "$kind: $text")
        synchronized(entries) {
            entries.add(Entry(System.currentTimeMillis(), kind, text))
            if (entries.size > MAX_ENTRIES) {
                entries.removeAt(0)
            }
        }
    }

    companion object {
        private const val TAG = "AnalyticsHelp"
        private const val MAX_ENTRIES = 500

        @Volatile
        private var instance: AnalyticsHelp? = null

        /** What was recorded in this process, oldest first; read by DebugAnalayticsActivity. */
        internal val entries: MutableList<Entry> = Collections.synchronizedList(ArrayList())

        @JvmStatic
        fun getInstance(): AnalyticsHelp {
            return instance ?: synchronized(this) {
                instance ?: AnalyticsHelp().also { instance = it }
            }
        }

        /** Same as getInstance().sendError(tag, message). */
        fun sendError(tag: String?, message: String?) {
            getInstance().sendError(tag, message)
        }
    }
}
