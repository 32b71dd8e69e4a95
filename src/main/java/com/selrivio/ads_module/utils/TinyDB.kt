package com.selrivio.ads_module.utils

import android.content.SharedPreferences
import android.text.TextUtils

/**
 * Lists stored as one string in the ads module's preferences, joined with LIST_SEPARATOR.
 */
class TinyDB {
    val preferences: SharedPreferences = PreferenceKeeper.prefs

    /**
     * Entries that are not numbers are skipped; a missing key gives an empty list.
     */
    fun getListLong(key: String): ArrayList<Long?> {
        val joined = preferences.getString(key, "") ?: ""
        val result = ArrayList<Long?>()
        if (joined.isEmpty()) return result
        for (part in TextUtils.split(joined, LIST_SEPARATOR)) {
            part.toLongOrNull()?.let { result.add(it) }
        }
        return result
    }

    companion object {
        const val LIST_SEPARATOR = "‚‗‚"
    }
}
