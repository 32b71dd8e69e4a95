package com.selrivio.ads_module.utils

import android.content.Context
import androidx.datastore.preferences.preferencesDataStore

/**
 * Top-level delegates ensure one DataStore per file.
 */
val Context.languageDataStore by preferencesDataStore(name = "languageSettings")
/**
 * Renaming a file abandons its saved data.
 */
val Context.billingDataStore by preferencesDataStore(name = "PlanDetailsData")
