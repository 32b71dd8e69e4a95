package com.dalvonex.docreadermainV2.viewModel

import android.content.Context
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.model.SharedPref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Fetches the data from Firestore once the interval has passed and stores the update time,
 * then runs the follow-up work on the IO dispatcher and loads the local data for the extension.
 */
internal suspend fun TemplateViewModel.fetchData(currentTime: Long, lastUpdateTime: Long, oneDayInMillis: Int, sharedPref: SharedPref, ext: String) {
  // A gap exactly equal to oneDayInMillis already counts as due.
  if (currentTime - lastUpdateTime >= oneDayInMillis) {
    fetchedTemplates = repository.getDataFromFireStore()
    // The time is stored only after the fetch returns, so a throwing fetch leaves the old time and
    // the next call retries.
    applicationContext.getSharedPreferences(applicationContext.resources.getString(R.string.app_name), Context.MODE_PRIVATE).edit().putLong("last_update_time", currentTime).apply()
  }
  // This runs whether or not a remote fetch happened.
  withContext(Dispatchers.IO) { storeFetchedTemplates() }
  getLocalDataByExtension(ext)
}
