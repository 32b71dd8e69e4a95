package com.selrivio.subs_module.adapty

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import com.selrivio.ads_module.utils.billingDataStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Stores what the store and A1 Pass report about the user's plan.
 */
object AdaptyGateway {
    val IS_PREMIUM = booleanPreferencesKey("is_premium")

    /**
     * Written in the background; the call returns at once.
     */
    fun savePremiumStatus(context: Context, isPremium: Boolean) {
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            appContext.billingDataStore.edit {
                it[IS_PREMIUM] = isPremium
            }
        }
    }
}
