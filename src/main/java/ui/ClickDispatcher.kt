package ui

import android.view.View
import com.selrivio.ads_module.ads.DebugAdActivity
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.example.artifactsdk.activity.DocViewActivity
import com.melvinia.beacon.internal.presentation.common.widget.customfields.BeaconCustomFieldPopupView
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag

// Shared click listener; actionId selects which target's click action runs.
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Each actionId needs its own target type; a mismatch throws ClassCastException only when
        // clicked. Any id outside 0–3 clears the search text.
        when(actionId){
            0 -> {
                val host = target as AttachmentHost
                host.handleAttachment(host.attachmentUi.attachment)
            }
            1 -> AdHelpMain.preloadNative(0, target as DebugAdActivity, false)
            2-> (target as DocViewActivity).eSignPDF()
            3 -> BeaconCustomFieldPopupView.`$r8$lambda$I5NJW1jRLJfna5A3Q86sK_HBrY8`(target as BeaconCustomFieldPopupView, view)
            else -> (target as FormatSearchFrag).layoutBinding.eTextSearch.text.clear()
        }

    }

}
