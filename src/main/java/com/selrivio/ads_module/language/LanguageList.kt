package com.selrivio.ads_module.language

import android.content.Context
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.selrivio.ads_module.utils.languageDataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Marks the saved language as the selected row of languageList. With nothing saved, or a saved
 * code that is not in the list, the list keeps the selection it came with.
 */
suspend fun selectSavedLanguage(context: Context, languageList: ArrayList<SelectLanguage>) {
    PreferenceKeeper.bind(context)
    val savedCode = withContext(Dispatchers.IO) {
        context.languageDataStore.data.first()[PreferenceKeeper.KEY_LANGUAGE_CODE]
    }
    if (savedCode == null || languageList.none { it.languageCode == savedCode }) {
        return
    }
    languageList.forEach {
        it.isSelected = it.languageCode == savedCode
    }
}
