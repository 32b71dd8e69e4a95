/*
 * Receives the MobileAds initialization callback for the debug screen and ignores the status
 * passed in.
 */
package com.selrivio.ads_module.ads

import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

class DebugAdInitListener: OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {

    }
}
