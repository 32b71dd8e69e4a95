package com.example.artifactsdk.activity

import android.view.View

import com.melvinia.beacon.internal.presentation.ui.chat.rating.a_2
import com.melvinia.beacon.internal.presentation.ui.chat.rating.b_2

import app.callbacks.k_2

// `switch` selects which kind of target this shared listener serves
class RedoClickListener(private val target: Any, private val `switch`: Int) :
    View.OnClickListener {

    /**
     * With switch 0 the target is DocViewActivity and the action is redo. Any other value expects
     * a_2.
     */
    override fun onClick(view: View?) {
        when (`switch`) {
            0 -> {
                (target as DocViewActivity).imvRedo()
            }
            else -> {
                target as a_2
                target.c.apply {
                    k_2.b(F)
                    // F's text is read after k_2.b(F) has run and is passed on as a plain string.
                    target.viewModel.interpret(b_2.k_2(F.text.toString()))
                }
            }
        }
    }
}
