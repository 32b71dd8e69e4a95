package com.dalvonex.docreadermainV2.utilities.pdfTools

import android.net.Uri
import com.google.firebase.perf.util.Clock

object AnalyticConstant {

    /**
     * Reports a uri PickiT cannot resolve, with its provider, so unsupported sources can be found.
     */
    @JvmStatic
    fun pickitUriNotSupport(uri: Uri?, location: String) {
        Clock.executeLogEvent(
            "event_app_pickit_uri_not_supported",
            location,
            "authority = " + (uri?.authority ?: "null")
        )
    }
}
