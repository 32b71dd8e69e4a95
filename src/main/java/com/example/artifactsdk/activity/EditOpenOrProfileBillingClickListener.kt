/*
 * Handles a click in one of two modes picked by callerId. With 0 the target must be a
 * DocViewActivity. The file type's extension picks a group (PDF, Word, presentation or
 * spreadsheet), and each group logs its own event and opens a Play Store listing; an extension in
 * no group does nothing. Any other callerId treats the target as a ProfileFragment and starts a
 * Play Billing connection, using a helper's purchase listener and a fragment callback. A target of
 * the wrong type for its callerId throws ClassCastException.
 */
package com.example.artifactsdk.activity

import android.content.Intent
import android.view.View

import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.android.billingclient.api.BillingClient
import com.selrivio.utilities.util.UtilsApp
import com.example.a1pass.BillingClientHelper
import com.example.a1pass.`BillingClientHelper$startConnection$1`
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.dalvonex.docreadermain.app.ui.control.ProfileFragment
import com.dalvonex.docreadermain.app.ui.control.ProfileFragmentPurchaseCallback

internal class EditOpenOrProfileBillingClickListener(
    private val target: Any,
    private val callerId: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (callerId) {
            0 -> {
                val activity = target as DocViewActivity
                // endsWith is case-sensitive and checks only the tail, so "notes.PDF" falls
                // through every branch, while "a.pot" and "a.potx" both land in the presentation
                // group.
                if (activity.fileType.endsWith(".pdf")) {
                    activity.callEvents("fab_pencil_edit_pdf")
                    UtilsApp.redirectToPlayStore(
                        activity.mContext,
                        "https://play.google.com/store/apps/details?id=com.example.pdfeditor"
                    )
                } else if (activity.fileType.endsWith(".docx")
                    || activity.fileType.endsWith(".doc")
                    || activity.fileType.endsWith(".docm")
                    || activity.fileType.endsWith(".dot")
                    || activity.fileType.endsWith(".dotx")
                ) {
                    activity.callEvents("fab_pencil_edit_docx")
                    UtilsApp.redirectToPlayStore(
                        activity.mContext,
                        "https://play.google.com/store/apps/details?id=com.example.docxviewer"
                    )
                } else if (activity.fileType.endsWith(".pptx")
                    || activity.fileType.endsWith(".pptm")
                    || activity.fileType.endsWith(".ppt")
                    || activity.fileType.endsWith(".potx")
                    || activity.fileType.endsWith(".potm")
                    || activity.fileType.endsWith(".pot")
                    || activity.fileType.endsWith(".ppsx")
                    || activity.fileType.endsWith(".ppsm")
                    || activity.fileType.endsWith(".pps")
                    || activity.fileType.endsWith(".ppam")
                    || activity.fileType.endsWith(".ppa")
                    || activity.fileType.endsWith(".odp")
                ) {
                    activity.callEvents("fab_pencil_edit_ppt")
                    UtilsApp.redirectToPlayStore(
                        activity.mContext,
                        "https://play.google.com/store/apps/details?id=com.example.pptviewer"
                    )
                } else if (activity.fileType.endsWith(".csv")
                    || activity.fileType.endsWith(".xlsb")
                    || activity.fileType.endsWith(".xlam")
                    || activity.fileType.endsWith(".xltm")
                    || activity.fileType.endsWith(".xltx")
                    || activity.fileType.endsWith(".xls")
                    || activity.fileType.endsWith(".xlsx")
                    || activity.fileType.endsWith(".xlsm")
                ) {
                    activity.callEvents("fab_pencil_edit_xls")
                    UtilsApp.redirectToPlayStore(
                        activity.mContext,
                        "https://play.google.com/store/apps/details?id=com.example.xlsviewer"
                    )
                }
            }
            // callerId 1 cut: it named the help-chat library's internals (ConversationActivity and
            // ComposeReplyActivity in com.melvinia.beacon.internal).
            else -> {
                // Reached for every callerId other than 0, so any unknown value is treated as the
                // profile case.
                val fragment = target as ProfileFragment
                try {
                    val context = fragment.requireContext()
                    val helper = BillingClientHelper(context)
                    val onConnected = ProfileFragmentPurchaseCallback(fragment)
                    // The client reports purchase updates through the helper's own listener, so
                    // updates from this connection reach that same helper.
                    val client = BillingClient.newBuilder(context)
                        .setListener(helper.purchasesUpdatedListener).enablePendingPurchases().build()
                    // The client is stored on the helper before startConnection, so it is already
                    // in place when the connection listener is called; that listener is given the
                    // same helper and the fragment callback.
                    helper.billingClient = client
                    client.startConnection(`BillingClientHelper$startConnection$1`(helper, onConnected))
                } catch (e: Exception) {
                    // requireContext throws when the fragment is not attached, and that or any
                    // builder or connection exception lands here. It is logged to Crashlytics,
                    // where a null message logs as "null". If analytics exists, it is also sent
                    // with the fragment's TAG, and the click has no further effect.
                    FirebaseCrashlytics.getInstance().log(e.message.toString())
                    if (AnalyticsHelp.getInstance() != null) {
                        val s = "Sync Purchase Restoration API Error: " + e.message
                        AnalyticsHelp.sendError(fragment.TAG, s)
                    }
                }
            }
        }
    }
}
