package com.dalvonex.docreadermain.app.ui.control

import android.content.Intent
import android.view.View
import com.melvinia.beacon.internal.presentation.ui.conversation.ConversationActivity
import com.melvinia.beacon.internal.presentation.ui.reply.ComposeReplyActivity

class ConversationReplyClickListener(private val activity: ConversationActivity) : View.OnClickListener {
    override fun onClick(view: View) {
        val intent = Intent(activity, ComposeReplyActivity::class.java)
        // A missing message extra is forwarded to the reply screen as an empty string.
        var message = activity.intent.getStringExtra("com.melvinia.beacon.ui.EXTRA_MESSAGE")
        if (message == null) message = ""
        intent.putExtra("com.melvinia.beacon.ui.EXTRA_MESSAGE", message)
        // Request code 99 identifies the reply result when it returns to the conversation
        // activity.
        activity.startActivityForResult(intent, 99)
    }
}
