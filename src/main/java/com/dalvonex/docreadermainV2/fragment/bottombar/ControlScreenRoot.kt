package com.dalvonex.docreadermainV2.fragment.bottombar

/**
 * Where a storage tile of the files tab leads. 3 (labels) and 4 (folders) are used directly by
 * FormatFilesFrag.moveToNextStep.
 */
object ControlScreenRoot {
    const val REQUEST_OPEN_INTERNAL_STORAGE = 0
    const val REQUEST_OPEN_GOOGLE_DRIVE = 1
    const val REQUEST_OPEN_DROPBOX = 2
}
