package com.selrivio.ads_module.debug

import android.view.View
import android.widget.Toast
import com.selrivio.subs_module.model.ProUserData

/**
 * Shows the subscription state the app is running with.
 */
class DebugActivityLambda1 : View.OnClickListener {
    override fun onClick(v: View) {
        val text = "isPremium = " + ProUserData.isPremium +
            "\nA1 Pass premium = " + ProUserData.mIsUserA1PassPremium +
            "\nisBillingInitialized = " + ProUserData.isBillingInitialized
        Toast.makeText(v.context, text, Toast.LENGTH_LONG).show()
    }
}
