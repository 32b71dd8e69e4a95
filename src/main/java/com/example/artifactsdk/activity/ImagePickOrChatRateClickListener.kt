package com.example.artifactsdk.activity

import android.content.Intent
import android.view.View

import com.melvinia.beacon.internal.presentation.ui.chat.rating.a_2
import com.melvinia.beacon.internal.presentation.ui.chat.rating.b_2

/**
 * callerId 0 casts target to DocViewActivity and any other value casts it to a_2. A mismatched
 * target throws ClassCastException.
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
            else -> {
                val rating = target as a_2
                rating.viewModel.interpret(b_2.c_2.a)
            }
        }
    }
}
