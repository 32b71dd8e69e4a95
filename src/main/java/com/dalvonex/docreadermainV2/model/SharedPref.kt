package com.dalvonex.docreadermainV2.model

import android.content.Context
import com.dalvonex.docreadermain.R

/**
 * The app's preferences file (named after the app), as the template refresh reads it.
 */
class SharedPref(context: Context) {
    private val preferences =
        context.getSharedPreferences(context.resources.getString(R.string.app_name), Context.MODE_PRIVATE)

    /** When the templates were last fetched from the server, in milliseconds; 0 if never. */
    val lastUpdateTime: Long
        get() = preferences.getLong("last_update_time", 0L)
}
