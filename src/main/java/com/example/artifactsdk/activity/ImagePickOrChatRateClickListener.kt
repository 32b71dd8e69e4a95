package com.example.artifactsdk.activity

import android.content.Intent
import android.view.View


/**
 * callerId 0 casts target to DocViewActivity; the other callerIds were cut (see below). A
 * mismatched target throws ClassCastException.
 */
internal class ImagePickOrChatRateClickListener(
    private val target: Any,
    private val callerId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (callerId) {
            0 -> {
                val activity = target as DocViewActivity
                activity.callEvents("image")
                val mIntent = Intent(Intent.ACTION_GET_CONTENT)
                mIntent.addCategory(Intent.CATEGORY_OPENABLE)
                mIntent.type = "image/*"
                // Request code 101 identifies this image pick when the result comes back.
                activity.startActivityForResult(Intent.createChooser(mIntent, "Select Picture"), 101)
            }
            // Other callerIds cut: they named the help-chat library's internals (a_2 and b_2 in
            // com.melvinia.beacon.internal).
        }
    }
}
