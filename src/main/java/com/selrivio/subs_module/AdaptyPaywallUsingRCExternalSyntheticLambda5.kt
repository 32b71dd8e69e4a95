/*
 * Opens the Data object's terms-and-conditions link through ACTION_VIEW; startActivity throws if
 * the dialog is detached or no app can handle the URI.
 */
package com.selrivio.subs_module

import android.content.Intent
import android.net.Uri
import android.view.View

class AdaptyPaywallUsingRCExternalSyntheticLambda5(
    private val customUIObject: Data,
    private val paywallDialog: AdaptyPaywallUsingRC
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val data = customUIObject
        val adaptyPaywallUsingRc = paywallDialog
        adaptyPaywallUsingRc.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.termsAndConditionLink)))
    }
}
