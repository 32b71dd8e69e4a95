package com.example.artifactsdk.activity

/**
 * Posted after a save: closes the progress dialog and reports the status in result[0]. classId 0
 * is the only one used.
 */
class DocViewActivityLambda71(val classId: Int, val activity: DocViewActivity, val result: IntArray) : Runnable {
    override fun run() {
        DocViewActivityLambda60(activity, result).run()
    }
}
