package ui

import android.view.View
import com.selrivio.ads_module.ads.DebugAdActivity
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.example.artifactsdk.activity.DocViewActivity
import com.dalvonex.docreadermainV2.fragment.bottombar.FormatSearchFrag

// Shared click listener; actionId selects which target's click action runs.
class ClickDispatcher(val target: Any, val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Each actionId needs its own target type; a mismatch throws ClassCastException only when
        // clicked. Any id outside 0–3 clears the search text.
        when(actionId){
            // actionId 0 cut: it named AttachmentHost (attachmentUi.attachment, handleAttachment), the
            // help-chat library's attachment host, which no file or stand-in here provides.
            1 -> AdHelpMain.preloadNative(0, target as DebugAdActivity, false)
            2-> (target as DocViewActivity).eSignPDF()
            // actionId 3 cut: it named the help-chat library's internals (an R8 lambda of
            // BeaconCustomFieldPopupView).
            else -> (target as FormatSearchFrag).layoutBinding.eTextSearch.text.clear()
        }

    }

}
