package com.example.artifactsdk.activity

import android.view.View
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingEvent
import com.melvinia.beacon.internal.presentation.ui.chat.rating.ChatRatingView

/**
 * classId picks the target type: 0 expects a DocViewActivity, and any other value expects a
 * ChatRatingView.
 */
class DocViewActivityLambda6(val target: Any, val classId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.classId) {
            0 -> {
                val docViewActivity = target as DocViewActivity
                docViewActivity.imvFontMinus()
            }

            else -> {
                val chatRatingView = target as ChatRatingView
                chatRatingView.getViewModel().interpret(ChatRatingEvent.Submit.INSTANCE)
            }
        }
    }
}
