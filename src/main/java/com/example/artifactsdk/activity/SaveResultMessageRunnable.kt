/*
 * Closes the save progress dialog and shows a saved or error message, treating status 0 in
 * result[0] as success.
 */
package com.example.artifactsdk.activity

class SaveResultMessageRunnable(
    val target: DocViewActivity,
    val result: IntArray
) : Runnable {
    override fun run() {
        target.progressDialog.hide()
        target.progressDialog.dismiss()
        if (result[0] == 0) {
            target.showMessage("The file was saved.")
        } else {
            target.showMessage("There was an error saving the file.")
        }
    }
}
