package com.dalvonex.docreadermainV2.utilities

import android.view.View
import android.widget.LinearLayout
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.DebugAdActivity
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.vendor.google.NativeTemplateBuilder
import com.example.artifactsdk.activity.DocViewActivity

/**
 * ownerKind picks both the action and the type owner must have. An owner of another type throws
 * ClassCastException on click.
 */
class DialogYesOrSearchForwardClickListener(val owner: Any?, val ownerKind: Int) :
  View.OnClickListener {
  override fun onClick(view: View) {
    when (ownerKind) {
      0 -> {
        val callback = owner as DialogUtils.DialogCallback?
        DialogUtils.mAlertDialog?.dismiss()
        // The shared dialog is dismissed before the callback gets true. A null owner only
        // dismisses.
        callback?.onClick(true)
      }
      1 -> {
        val activity = owner as DebugAdActivity
        val nativeSmallAdContainer = activity.findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
        activity.addShimmer(nativeSmallAdContainer)
        val nativeSmallAdContainer2 = activity.findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
        val builder: NativeTemplateBuilder = DebugAdActivity.buildNativeTemplate(1003, activity, nativeSmallAdContainer2)
        AdHelpMain.renderPreloadedNative(builder)
      }
      2 -> {
        val activity = owner as DocViewActivity
        activity.callEvents("find_text_forward")
        // The search is skipped when no document view is loaded.
        activity.mDocumentView?.let {
          val text = activity.eTextSearch.text.toString()
          activity.mDocumentView.searchForward(text)
        }
      }
      // Any other ownerKind closed a dialog of the help-chat SDK's internals, which this build
      // doesn't have; no caller constructs it.
      else -> {}
    }
  }
}
