package com.example.artifactsdk.activity

import android.view.View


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
            // Other switches cut: they named the help-chat library's internals (a_2 and b_2).
        }
    }

}
