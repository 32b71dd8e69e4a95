/*
 * Keeps at most one confirm dialog open. Each call closes the dialog held in mAlertDialog,
 * inflates the layout with the given title and message, wires both buttons and stores the new
 * dialog before showing it.
 */
package com.dalvonex.docreadermainV2.utilities

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.dalvonex.docreadermain.R

/**
 * Yes/no dialog shared by the screens. Its buttons use DialogYesOrSearchForwardClickListener (yes: dismiss,
 * then onClick(true)) and DialogNoOrUndoClickListener (no: onClick(false)).
 */
object DialogUtils {

    @JvmField
    var mAlertDialog: AlertDialog? = null

    /**
     * Gets true from the yes button and false from the no button; with a null callback both
     * buttons only close the dialog.
     */
    interface DialogCallback {
        fun onClick(isPositive: Boolean)
    }

    @JvmStatic
    fun showConfirmDialog(activity: Activity, title: String, message: String, callback: DialogCallback?) {
        mAlertDialog?.dismiss()
        val dialogView: View = activity.layoutInflater.inflate(R.layout.v2_dialog_confirm, null)
        dialogView.findViewById<TextView>(R.id.txtDialogTitle).text = title
        dialogView.findViewById<TextView>(R.id.txtDialogMessage).text = message
        dialogView.findViewById<View>(R.id.txtDialogYes)
            .setOnClickListener(DialogYesOrSearchForwardClickListener(callback, 0))
        val dialog = AlertDialog.Builder(activity).setView(dialogView).create()
        // The no button reports false first, then closes this dialog directly, not through
        // mAlertDialog.
        dialogView.findViewById<View>(R.id.txtDialogNo).setOnClickListener { v ->
            DialogNoOrUndoClickListener(callback, 0).onClick(v)
            dialog.dismiss()
        }
        // It is stored before show, so the yes listener, which dismisses mAlertDialog, closes this
        // dialog.
        mAlertDialog = dialog
        dialog.show()
    }
}
