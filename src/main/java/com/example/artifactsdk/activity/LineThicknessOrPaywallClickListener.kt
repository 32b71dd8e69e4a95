/*
 * Routes a click by kind. Kind 0 logs a line_thickness event on the DocViewActivity target and
 * shows a list of small, medium and large, applied through LineThicknessPickListener. Any other
 * kind casts target to PaywallUiManager.InteractionListener and hands it, with the clicked view,
 * to TransparentPaywallRenderer.
 */
package com.example.artifactsdk.activity

import android.app.AlertDialog
import android.view.View
import com.adapty.ui.internal.PaywallUiManager
import com.adapty.ui.internal.TransparentPaywallRenderer

// kind selects which of the shared click handlers runs
class LineThicknessOrPaywallClickListener(
    val target: Any,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (this.kind) {
            0 -> {
                val docViewActivity = this.target as DocViewActivity
                docViewActivity.callEvents("line_thickness")
                val mContext = docViewActivity.mContext
                val builder = AlertDialog.Builder(mContext)
                builder.setTitle("Line Thickness")
                // Items map by index to the float array, so picking medium, index 1, sets
                // thickness 8.0.
                builder.setItems(
                    arrayOf("small", "medium", "large"),
                    LineThicknessPickListener(docViewActivity, floatArrayOf(1.0f, 8.0f, 24.0f))
                )
                builder.create().show()
            }

            else -> TransparentPaywallRenderer.`$r8$lambda$Hj_PEnuj5bQkLpYU2UisTIdT9lY`(
                this.target as PaywallUiManager.InteractionListener,
                view
            )
        }
    }
}
