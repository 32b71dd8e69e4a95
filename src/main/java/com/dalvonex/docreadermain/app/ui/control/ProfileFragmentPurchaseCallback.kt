/*
 * Receives a purchase token from BillingClientHelper and reports it to A1Pass as a
 * purchase-restore record. The record is keyed by the signed-in Firebase uid or, with nobody
 * signed in, by the uid stored in DataStore, read through the fragment's getUserIdFromDatastore;
 * runBlocking waits for that read, which yields "" when absent. The server's answer is only
 * logged, under the fragment's TAG.
 */
package com.dalvonex.docreadermain.app.ui.control

import android.util.Log
import com.example.a1pass.A1PassRepository
import com.example.a1pass.BillingClientHelper
import com.example.a1pass.models.PurchaseRestore
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.runBlocking
import retrofit2.Response

internal class ProfileFragmentPurchaseCallback(private val fragment: ProfileFragment) : BillingClientHelper.PurchaseTokenCallback {
    override fun onTokenReceived(purchaseId: String) {
        Log.d(fragment.TAG, "profile- $purchaseId")
        val purchaseDetails = PurchaseRestore.Builder()
            .setIdentifier(FirebaseAuth.getInstance().currentUser?.uid?: runBlocking { fragment.getUserIdFromDatastore() } )
            .setPurchaseId(purchaseId)
            .build()
        Log.d(fragment.TAG, "purchaseDetails- $purchaseDetails")
        A1PassRepository.putUpdatePurchase(purchaseDetails) { response: Response<*> ->
            Log.d(fragment.TAG, "purchase update result: ${response.isSuccessful}")
        }
    }
}
