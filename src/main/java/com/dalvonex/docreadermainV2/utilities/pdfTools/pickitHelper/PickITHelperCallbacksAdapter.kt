package com.dalvonex.docreadermainV2.utilities.pdfTools.pickitHelper

/**
 * Result of a PickItHelper flow. Override only what you need.
 * Failure codes: 1 a Drive file, 2 an unknown provider (both when not allowed by the builder's
 * conditions), 3 PickiT could not resolve the file.
 */
open class PickITHelperCallbacksAdapter {
    open fun pickItOnComplete(isDirectory: Boolean, pathFromPickIt: String?) {}

    open fun pickItOnCompleteFailure(failureCode: Int) {}
}
