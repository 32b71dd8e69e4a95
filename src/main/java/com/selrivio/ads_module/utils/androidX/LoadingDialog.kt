package com.selrivio.ads_module.utils.androidX

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A spinner over the screen while the app is busy. One instance is shared, so showing it twice
 * keeps a single spinner.
 */
class LoadingDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = Dialog(requireContext())
        val container = FrameLayout(requireContext())
        val progressBar = ProgressBar(requireContext())
        container.addView(
            progressBar,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        dialog.setContentView(container)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    /**
     * Does nothing while the spinner is already up or the host has saved its state.
     */
    fun showLoading(fragmentManager: FragmentManager, cancelable: Boolean) {
        if (isAdded || fragmentManager.isStateSaved) return
        isCancelable = cancelable
        showNow(fragmentManager, TAG)
    }

    fun dismissLoading() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }

    companion object {
        const val TAG = "LoadingDialog"

        private var instance: LoadingDialog? = null

        @JvmStatic
        fun getInstance(): LoadingDialog {
            return instance ?: LoadingDialog().also { instance = it }
        }
    }
}
