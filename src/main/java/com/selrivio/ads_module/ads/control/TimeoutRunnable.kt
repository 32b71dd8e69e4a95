/*
 * Timeout task driven entirely by the shared flags in AdHelpMain. When no timeout is needed it
 * clears the handler; otherwise it fires the inter callback unless an inter is about to show or a
 * full-screen ad is already showing.
 */
package com.selrivio.ads_module.ads.control

import android.util.Log
import android.widget.Toast

class TimeoutRunnable : Runnable {

    override fun run() {
        Log.d(AdHelpMain.TAG, "timeOut,timeoutRequired = ${AdHelpMain.timeoutRequired}")
        if(!AdHelpMain.timeoutRequired){
            AdHelpMain.handler = null
        } else {
            if(!AdHelpMain.isAboutToShowInter){
                // While a full-screen ad is up, the callback is held back, and only a debug toast
                // appears.
                if(!AdHelpMain.isFullScreenAdShowing) {
                    Log.e(AdHelpMain.TAG, "inter callback timeout")
                    AdHelpMain.runInterCB()
                } else {
                    if(AdHelpMain.DEBUG){
                        Toast.makeText(AdHelpMain.context, "cannot timeout since the inter is not screen", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
}
