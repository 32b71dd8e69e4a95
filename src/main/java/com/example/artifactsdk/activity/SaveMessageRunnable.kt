/*
 * Reports a save's outcome from result[0]: status 0 shows the saved message, and any other status
 * shows the error message.
 */
package com.example.artifactsdk.activity

class SaveMessageRunnable(
    private val activity: DocViewActivity,
    private val result: IntArray
) : Runnable {

    override fun run() {
        if (result[0] == 0) {
            activity.showMessage(
                "The file was saved."
            )
        } else {
            activity.showMessage(
                "There was an error saving the file."
            )
        }
    }
}
