/*
 * With callerId 0 the click prints the DocViewActivity's document. The edit-file dialog is shown
 * instead only when editing is enabled and the document is modified. Any other callerId invokes
 * the target as a no-argument function.
 */
package com.example.artifactsdk.activity

import android.view.View

import com.selrivio.subs_module.model.ProUserData

internal class PrintOrChooserClickListener(
    private val target: Any,
    private val callerId: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (callerId) {
            0 -> {
                val activity = target as DocViewActivity
                activity.callEvents("print")
                if (activity.configOptions.isEditingEnabled()) {
                    if (activity.mDocumentView.isDocumentModified()) {
                        // openedFrom is compared ignoring case. Premium users and documents opened
                        // from a template print at once, and everyone else gets the edit-file
                        // dialog with the "print" placement.
                        if (ProUserData.isPremium||activity.openedFrom.equals("template_activity_template_clicked",true)) {
                            activity.llPrint()
                        } else {
                            activity.showEditFileDialog(
                                activity.mContext,
                                activity.placementId,
                                "print",
                                "To print your document",
                                EditDialogCallback()
                            )
                        }
                    } else {
                        // Unmodified documents print without the premium check.
                        activity.llPrint()
                    }
                } else {
                    activity.llPrint()
                }
            }
            else -> {
                val previousMessageOnClick = target as Function0<*>
                previousMessageOnClick.invoke()
            }
        }
    }
}
