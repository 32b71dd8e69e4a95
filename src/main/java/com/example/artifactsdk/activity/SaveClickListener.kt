/*
 * Handles the save button after reporting a "save" event. It saves in the background only when
 * editing is enabled, the document is modified and the user is premium. Free users see the
 * edit-file dialog instead, and in every other case the saved toast is shown without saving.
 */
package com.example.artifactsdk.activity

import android.view.View

import com.selrivio.subs_module.model.ProUserData
import com.example.artifactsdk.R

import es.dmoral.toasty.Toasty

import java.util.concurrent.Executors

class SaveClickListener(private val myActivity: DocViewActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        myActivity.callEvents("save")

        if (myActivity.configOptions.isEditingEnabled) {
            if (myActivity.mDocumentView.isDocumentModified) {
                if (ProUserData.isPremium) {
                    // The save runs on its own background thread, which ends when it is done; the
                    // outcome is shown by SaveFinishedListener once the save has finished.
                    val executor = Executors.newSingleThreadExecutor()
                    executor.execute(SaveDocumentTask(myActivity, 1))
                    // shutdown accepts no new tasks but lets the queued save finish, so the thread
                    // ends after it.
                    executor.shutdown()
                } else { // Free user
                    myActivity.showEditFileDialog(
                        myActivity.mContext,
                        myActivity.placementId,
                        "editor_save_pressed",
                        "To save your document",
                        EditFileDismissAction()
                    )
                }
            } else {
                // An unmodified document has nothing to write, so success is shown at once.
                Toasty.success(
                    myActivity,
                    myActivity.resources.getString(R.string.fileSaved)
                ).show()
            }
        } else {
            Toasty.success(
                myActivity,
                myActivity.resources.getString(R.string.fileSaved)
            ).show()
        }
    }
}
