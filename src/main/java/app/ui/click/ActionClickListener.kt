package app.ui.click

import android.view.View
import com.selrivio.utilities.util.UtilsApp
import com.example.artifactsdk.activity.DocViewActivity
import com.google.firebase.perf.util.Clock
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.fragment.bottombar.HomeBottomSheetFragment

// actionId picks the action: 0 runs a callback, 1 clears the search text, otherwise opens the scanner app listing
class ActionClickListener(val target: Any, val actionId : Int) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Each branch casts target, so a mismatched target and actionId throws ClassCastException
        // only when clicked.
        when(actionId) {

            0 -> {
                (target as (() -> Unit)) .invoke()
            }
            1 -> {
                (target as DocViewActivity).eTextSearch.setText("")
                // The cast above smart-casts target, so callEvents resolves without another cast.
                target.callEvents("find_text_clear")
            }
            else -> {
                // Any actionId other than 0 or 1 must come with a HomeBottomSheetFragment; this
                // bare cast smart-casts target for the lines below.
                target as HomeBottomSheetFragment
                UtilsApp.redirectToPlayStore(target.activity,target.resources.getString(R.string.scannerAppUrl))
                Clock.getInstance()
                Clock.executeLogEvent("event_app_home_fab_scan_pdf_click",
                    "BottomSheetFragment", "")
            }

        }

    }
}
