package com.dalvonex.docreadermain.app.ui.control

import android.app.Activity
import android.view.View

class ConversationReplyClickListener(private val activity: Activity) : View.OnClickListener {
    override fun onClick(view: View) {
        // Cut: opened the help-chat library's reply screen (ComposeReplyActivity in com.melvinia.beacon.internal) for its ConversationActivity; no caller constructs this listener.
    }
}
