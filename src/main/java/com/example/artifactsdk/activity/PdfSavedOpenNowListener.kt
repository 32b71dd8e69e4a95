package com.example.artifactsdk.activity

import android.content.DialogInterface

/**
 * "Open Now" button of the saved-as-PDF dialog: opens the output file in the preview screen.
 */
class PdfSavedOpenNowListener(val activity: DocViewActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        OpenNowSaveDialogListener(activity).onClick(dialogInterface, which)
    }
}
