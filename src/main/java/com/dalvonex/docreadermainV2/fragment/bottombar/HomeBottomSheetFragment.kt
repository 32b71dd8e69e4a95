package com.dalvonex.docreadermainV2.fragment.bottombar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.click.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.perf.util.Clock
import com.selrivio.utilities.permissions.PermissionUtils
import com.dalvonex.docreadermain.R
import com.dalvonex.docreadermainV2.activity.FormatDashboardActivity

/**
 * Sheet behind the dashboard's plus button: open a file from storage, create a new document of a
 * type, or get the scanner app.
 */
class HomeBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.v2_home_bottom_sheet, container, false)
        view.findViewById<View>(R.id.llSheetChooseFile).setOnClickListener {
            dismiss()
            (activity as? FormatDashboardActivity)?.chooseFromInternalStorage()
        }
        view.findViewById<View>(R.id.llSheetCreatePdf).setOnClickListener { createDocument(".pdf") }
        view.findViewById<View>(R.id.llSheetCreateDocx).setOnClickListener { createDocument(".docx") }
        view.findViewById<View>(R.id.llSheetCreateXls).setOnClickListener { createDocument(".xlsx") }
        view.findViewById<View>(R.id.llSheetCreatePpt).setOnClickListener { createDocument(".pptx") }
        view.findViewById<View>(R.id.llSheetScanPdf).setOnClickListener(ActionClickListener(this, 2))
        return view
    }

    /**
     * Remembers the chosen type on the dashboard and asks for storage access with code 103; the
     * dashboard goes on from its permission result.
     */
    private fun createDocument(extension: String) {
        Clock.executeLogEvent("event_app_home_fab_create_pressed", "BottomSheetFragment", extension)
        val dashboard = activity as? FormatDashboardActivity ?: return
        dashboard.fabExtensionSelected = extension
        dismiss()
        PermissionUtils.requestPermission(dashboard, 103)
    }
}
