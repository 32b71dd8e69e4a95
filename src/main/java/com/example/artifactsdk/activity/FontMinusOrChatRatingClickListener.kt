package com.example.artifactsdk.activity

import android.view.View

/**
 * classId picks the target type: 0 expects a DocViewActivity; the other classIds were cut (see
 * below).
 */
class FontMinusOrChatRatingClickListener(val target: Any, val classId: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (this.classId) {
            0 -> {
                val docViewActivity = target as DocViewActivity
                docViewActivity.imvFontMinus()
            }

            // Other classIds cut: they named the help-chat library's internals (ChatRatingView and
            // ChatRatingEvent in com.melvinia.beacon.internal).
        }
    }
}
