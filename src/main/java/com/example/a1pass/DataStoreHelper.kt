/*
 * Keeps the app's preferences in a single Jetpack DataStore file and defines the keys for the pass
 * status, premium flag and user uid. getUserUid turns the stored preferences into a Flow of the
 * uid.
 */
package com.example.a1pass

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

object DataStoreHelper {
    /**
     * The delegate creates one DataStore for this file name and shares it. Callers reach this
     * extension only with DataStoreHelper in scope, for example through with(DataStoreHelper).
     */
    val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
        name = "a1_pass_preferences"
    )
    val A1_PASS_STATUS = booleanPreferencesKey("a1_pass_status")
    val IS_PREMIUM = booleanPreferencesKey("is_premium")
    val USER_UID = stringPreferencesKey("user_uid")

    /**
     * The stored user uid, null while none is stored.
     */
    fun getUserUid(context: Context): Flow<String?> = context.dataStore.data.map { it[USER_UID] }
}
