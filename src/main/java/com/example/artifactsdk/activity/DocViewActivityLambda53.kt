package com.example.artifactsdk.activity

import com.google.firebase.firestore.local.IndexBackfiller
import com.google.firebase.firestore.local.`IndexBackfiller$$ExternalSyntheticLambda2`
import com.google.firebase.firestore.util.AsyncQueue
import com.google.firebase.firestore.util.Logger

// Shared runnable; classId selects which captured target runs.
class DocViewActivityLambda53(val target: Any, val classId: Int) : Runnable {
    /**
     * classId 0 refreshes the activity UI; any other id runs one index backfill pass.
     */
    override fun run() {
        when (classId) {
            0 -> (target as DocViewActivity).updateUI()
            else -> {
                // Each pass enqueues a new instance of this runnable after
                // REGULAR_BACKFILL_DELAY_MS, so passes repeat; if the transaction throws, no next
                // pass is queued.
                val scheduler = target as IndexBackfiller.Scheduler
                val backfiller = scheduler.`this$0`
                val backfill = `IndexBackfiller$$ExternalSyntheticLambda2`(backfiller)
                // The backfill runs inside one persistence transaction, whose result is the number
                // of documents written.
                val documentsWritten = backfiller.persistence.runTransaction("Backfill Indexes", backfill) as Int
                Logger.debug("IndexBackfiller", "Documents written: %s", documentsWritten)
                // Reschedule the next backfill run
                scheduler.asyncQueue.enqueueAfterDelay(
                    AsyncQueue.TimerId.INDEX_BACKFILL,
                    IndexBackfiller.REGULAR_BACKFILL_DELAY_MS,
                    DocViewActivityLambda53(scheduler, 1)
                )
            }
        }
    }
}
