package com.selrivio.ads_module.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.selrivio.ads_module.language.SelectLanguage
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Top-level delegates ensure one DataStore per file.
 */
val Context.languageDataStore by preferencesDataStore(name = "languageSettings")
/**
 * Renaming a file abandons its saved data.
 */
val Context.billingDataStore by preferencesDataStore(name = "PlanDetailsData")

/**
 * The ads module's stored settings: plain values in SharedPreferences, and the chosen language in
 * languageDataStore. Creating one binds the statics to the application context.
 */
class PreferenceKeeper {

    init {
        bind(currentApplication())
        instance = this
    }

    companion object {
        private const val PREFS_NAME = "ads_module_prefs"
        internal val KEY_LANGUAGE_CODE = stringPreferencesKey("language_code")
        private val KEY_LANGUAGE_NAME = stringPreferencesKey("language_name")
        private val KEY_LANGUAGE_FLAG = intPreferencesKey("language_flag")

        @Volatile
        var instance: PreferenceKeeper? = null

        private var appContext: Context? = null

        /**
         * Binds to the application context of the given context; later calls keep the first one.
         */
        @JvmStatic
        fun bind(context: Context) {
            if (appContext == null) {
                appContext = context.applicationContext ?: context
            }
        }

        private fun context(): Context {
            return appContext ?: currentApplication().also { bind(it) }
        }

        /**
         * The running application, for callers that hold no context.
         */
        private fun currentApplication(): Context {
            appContext?.let { return it }
            val application = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
                .invoke(null) as Application?
            return application ?: throw IllegalStateException("PreferenceKeeper used before the application exists")
        }

        @get:JvmName("sharedPrefs")
        val prefs: SharedPreferences
            get() = context().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        fun getPrefs(): SharedPreferences = prefs

        /**
         * The saved language, or null until one is saved. Blocks the caller while the DataStore
         * file is read.
         */
        val data: SelectLanguage?
            get() = runBlocking {
                val stored = context().languageDataStore.data.first()
                val code = stored[KEY_LANGUAGE_CODE] ?: return@runBlocking null
                SelectLanguage(
                    stored[KEY_LANGUAGE_FLAG] ?: 0,
                    stored[KEY_LANGUAGE_NAME] ?: code,
                    true,
                    code
                )
            }

        /**
         * Saves the language; blocks the caller until it is written.
         */
        fun putData(selectLanguage: SelectLanguage) {
            runBlocking {
                context().languageDataStore.edit {
                    it[KEY_LANGUAGE_CODE] = selectLanguage.languageCode
                    it[KEY_LANGUAGE_NAME] = selectLanguage.language
                    it[KEY_LANGUAGE_FLAG] = selectLanguage.flag
                }
            }
        }
    }
}
