package com.example.artifactsdk.activity

import com.artifex.solib.SODocSaveListener

/**
 * Save listener: target must be an IntArray. The role it also had, an in-app messaging stream
 * Function, was cut: it named Firebase In-App Messaging and Installations internals
 * (InAppMessageStreamManager, CampaignCacheClient, their R8 lambdas).
 */
class SaveResultListener(val target: Any) : SODocSaveListener {
    /**
     * Only the first code is kept, in result[0]; detail is ignored. An empty array is caught and
     * nothing is written. A wrong target type throws, because the cast sits outside the try.
     */
    override fun onComplete(status: Int, detail: Int) {
        val result = target as IntArray
        try {
            result[0] = status
        } catch (e: Exception) {
        }
    }
}
