package com.dalvonex.a1officecloudmodule.utilities

/**
 * Request codes for the screens started for a result from the share and editor flows.
 */
object IntentRedirectionConstants {
    const val SHARE_FILE_REQUEST_CODE = 4101
    const val TOOL_REDIRECTION_REQUEST_CODE = 4102
    const val SAVE_AS_PDF_REQUEST_CODE = 4103
}
