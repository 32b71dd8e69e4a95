package com.example.artifactsdk.activity

import android.content.pm.PackageManager
import android.view.View

import com.analytics_lite.analytics.support.SupportTypeHelper
import com.selrivio.subs_module.model.ProUserData
import com.example.artifactsdk.utilitiesEditorSdk.FloatingPopMenu
import com.dalvonex.docreadermain.app.ui.control.DeleteAccountFragment

// `switch` selects which kind of target this shared listener serves
class BoldOrSupportClickListener(private val target: Any, private val `switch`: Int) :
    View.OnClickListener {

    /**
     * The target cast depends on switch. 0 expects DocViewActivity, 1 FloatingPopMenu (2 was cut);
     * any other value expects DeleteAccountFragment. A mismatched pair throws ClassCastException
     * on click.
     */
    override fun onClick(view: View?) {
        when (`switch`) {
            0 -> (target as DocViewActivity).imvBold()
            1 -> (target as FloatingPopMenu).run {
                // The dialog is dismissed only if it exists, but the dismiss callback fires either
                // way.
                if (dialog != null) {
                    dialog!!.dismiss()
                }
                itemClickListener.onDialogDismiss()
            }
            // switch 2 cut: it named the help-chat library's internals (a_2 and b_2 in
            // com.melvinia.beacon.internal).

            else -> (target as DeleteAccountFragment).run {
                // Passes the installed version name and premium status. If the package lookup
                // fails, the error is only printed and initialize is never reached.
                try {
                    SupportTypeHelper.MelviNia(
                        requireActivity().packageManager.getPackageInfo(
                            requireActivity().packageName,
                            PackageManager.GET_ACTIVITIES
                        ).versionName,
                        ProUserData.isPremium
                    ).initialize(requireActivity(), "delete_account")
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
            }
        }
    }

}
