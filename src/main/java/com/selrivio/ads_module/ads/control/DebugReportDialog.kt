/*
 * Shows one AdsDebugReport as a titleless, rounded dialog. onCreate inflates the data-binding
 * layout, installs it as the content, wires the close button to dismiss, and then writes each
 * report field into its labelled text view. The texts are set only when onCreate runs, so they
 * show the report as it stood at that moment.
 */
package com.selrivio.ads_module.ads.control

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.DebugAdActivity
import com.selrivio.ads_module.databinding.LayoutDebugReportBinding

class DebugReportDialog(
    activity: DebugAdActivity,
    private val adsDebugReport: AdsDebugReport
) : Dialog(activity) {

    /**
     * Assigned in onCreate, so reading it before the dialog is first created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LayoutDebugReportBinding

    public override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        // Has to come before setContentView, because Android rejects window features requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        window?.setBackgroundDrawableResource(R.drawable.rounded_layout)

        binding =
            DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.layout_debug_report, null, false, null
            )

        setContentView(binding.root)

        binding.btClose.setOnClickListener{
            dismiss()
        }

        binding.tvNetworkName.text = "Network Name: ${adsDebugReport.networkName}"
        binding.tvAdType.text = "AdType: ${adsDebugReport.adType}"
        binding.tvReason.text = "Reason: ${adsDebugReport.reason}"
        binding.tvMessage.text = "Message: ${adsDebugReport.msg}"
        binding.tvErrorCode.text = "ErrorCode: ${adsDebugReport.errorCode}"
        binding.tvDetailedMsg.text = "Detailed Message: ${adsDebugReport.detailedErrorMsg}"

    }

}
