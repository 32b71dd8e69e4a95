package com.dalvonex.docreadermainV2.utilities

import android.view.View
import android.widget.LinearLayout
import com.selrivio.ads_module.R
import com.selrivio.ads_module.ads.DebugAdActivity
import com.selrivio.ads_module.ads.control.AdHelpMain
import com.selrivio.ads_module.ads.control.vendor.google.NativeTemplateBuilder
import com.example.artifactsdk.activity.DocViewActivity

/**
 * Same ownerKind scheme as DialogYesOrSearchForwardClickListener, but case 0 reports false and case 1 builds
 * template 1004 instead of 1003.
 */
class DialogNoOrUndoClickListener(val owner: Any?, val ownerKind: Int) :
  View.OnClickListener {
  override fun onClick(view: View) {
    when (ownerKind) {
      0 -> {
        // Unlike DialogYesOrSearchForwardClickListener, the shared dialog is not dismissed here. A null owner
        // makes the click a no-op.
        val callback = owner as DialogUtils.DialogCallback?
        callback?.onClick(false)
      }
      1 -> {
        val activity = owner as DebugAdActivity
        val nativeSmallAdContainer = activity.findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
        activity.addShimmer(nativeSmallAdContainer)
        val nativeSmallAdContainer2 = activity.findViewById<LinearLayout>(R.id.nativeSmallAdContainer)
        val builder: NativeTemplateBuilder = DebugAdActivity.buildNativeTemplate(1004, activity, nativeSmallAdContainer2)
        AdHelpMain.renderPreloadedNative(builder)
      }
      2 -> (owner as DocViewActivity).imvUndo()
      // Any other ownerKind was a header click of the help-chat SDK's internals, which this build
      // doesn't have; no caller constructs it.
      else -> {}
    }
  }
}
