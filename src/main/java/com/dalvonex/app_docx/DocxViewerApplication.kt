/*
 * Sets up the application process on start. Firebase and Crashlytics come first, and any process
 * whose name contains "AppMetrica" then returns early, skipping everything else. The main process
 * sets the ad network order on two AdHelpMain classes and runs super.onCreate(). It then forces
 * light mode, builds the support Beacon on an IO coroutine, and scans storage for files when
 * permission is already granted.
 */
package com.dalvonex.app_docx

import android.app.Application
import android.os.Build
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.example.commonutils.fileUtils.FindFileHelper
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melvinia.beacon.Beacon
import com.melvinia.beacon.BeaconInitProvider
import com.dalvonex.docreadermainV2.utilities.pdfTools.PermissionsUtils
import dagger.hilt.android.HiltAndroidApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@HiltAndroidApp
class DocxViewerApplication : Hilt_DocxViewerApplication() {
    override fun onCreate() {
        // Any Firebase start-up exception is swallowed, so the app starts without it.
        try {
            FirebaseApp.initializeApp(applicationContext)
            FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        } catch (e: Exception) {
        }
        // Application.getProcessName() needs API 28, so older devices use getAppProcessName(),
        // which can return null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (processName.contains("AppMetrica", ignoreCase = false)) {
                // Returning here also skips super.onCreate(), so none of the set-up below runs in
                // that process.
                return
            }
        } else {
            val processName = getAppProcessName()
            if (processName != null && processName.contains("AppMetrica", ignoreCase = false)) {
                return
            }
        }

        Log.d(TAG, "onCreate DocxViewerApplication")
        com.ads.control.AdHelpMain.ordering = listOf("ADMOB", "MOPUB", "FAN", "ADMANAGER")
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        AdHelpMain.ordering = listOf("ADMOB")
        // The Beacon set-up runs on an IO-thread coroutine, so onCreate() does not wait for it.
        CoroutineScope(Dispatchers.IO).launch {
            val appContext = applicationContext
            val beaconId = applicationContext.getString(R.string.full_support_bboy_id)
            // Help Scout Beacon setup
            val builder = Beacon.Builder()
            builder.a = beaconId
            builder.b = false
            val beaconContext = appContext.applicationContext
            if (beaconContext != null && Beacon.a == null) {
                Beacon.a = BeaconInitProvider.initDataStore(beaconContext)
            }
            Beacon(builder)
        }
        // Without the permission the scan is skipped; nothing here asks for it.
        if (PermissionsUtils.checkPermission(applicationContext)) {
            FindFileHelper.fetchFileFromStorage(applicationContext)
        }
    }


}
