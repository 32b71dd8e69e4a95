/*
 * Click handler shared by two actions, chosen by kind. Kind 0 calls freezeSelectedCell, reports
 * "unfreeze" and hides the unfreeze control. Any other kind dismisses a DebugReportDialog.
 */
package com.example.artifactsdk.activity

import android.view.View
import com.selrivio.ads_module.ads.control.DebugReportDialog

// kind selects which of the shared click handlers runs
class UnfreezeOrDebugReportCloseClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                // target must match kind, a DocViewActivity for 0 and a DebugReportDialog
                // otherwise, or the cast throws.
                val docViewActivity = this.target as DocViewActivity
                val documentView = docViewActivity.mDocumentView
                if (documentView != null) {
                    documentView.freezeSelectedCell()
                    docViewActivity.callEvents("unfreeze")
                }
                // The control is hidden even without a document view.
                docViewActivity.unfreeze.visibility = View.GONE
            }

            else -> {
                (this.target as DebugReportDialog).dismiss()
            }
        }
    }
}
