/*
 * Logs the inspector's error when the Ad Inspector closes with one, and does nothing after a clean
 * close.
 */
package com.selrivio.ads_module.ads

import android.util.Log
import com.google.android.gms.ads.AdInspectorError
import com.google.android.gms.ads.OnAdInspectorClosedListener

class DebugAdInspectorListener : OnAdInspectorClosedListener {
    override fun onAdInspectorClosed(error: AdInspectorError?) {
        if (error != null) {
            Log.d("DebugAdActivity", "onAdInspectorClosed: "+"event_ads_app_inspector_error  " + error.zzb)
        }
    }
}
