package com.example.artifactsdk.activity

import android.view.View



// `switch` selects which kind of target this shared listener serves
class RedoClickListener(private val target: Any, private val `switch`: Int) :
    View.OnClickListener {

    /**
     * With switch 0 the target is DocViewActivity and the action is redo. The other switches were
     * cut (see below).
     */
    override fun onClick(view: View?) {
        when (`switch`) {
            0 -> {
                (target as DocViewActivity).imvRedo()
            }
            // Other switches cut: they named the help-chat library's internals (a_2, b_2 and k_2).
        }
    }
}
