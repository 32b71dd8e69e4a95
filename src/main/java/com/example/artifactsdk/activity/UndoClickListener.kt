package com.example.artifactsdk.activity

import android.view.View

import com.melvinia.beacon.internal.presentation.ui.chat.rating.a_2
import com.melvinia.beacon.internal.presentation.ui.chat.rating.b_2

// `switch` selects which kind of target this shared listener serves
class UndoClickListener(private val target: Any, private val `switch`: Int) :
    View.OnClickListener {
    /**
     * With switch 0 the target is DocViewActivity and the action is undo. Any other value expects
     * a_2 and sends b_2.l_2.a to its view model.
     */
    override fun onClick(view: View?) {
        when (`switch`) {
            0 -> (target as DocViewActivity).imvUndo()
            else -> (target as a_2).viewModel.interpret(b_2.l_2.a)
        }
    }

}
