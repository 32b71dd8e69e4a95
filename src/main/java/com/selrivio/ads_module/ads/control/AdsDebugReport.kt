package com.selrivio.ads_module.ads.control

/**
 * One ad failure as shown by the debug screens: the ad type, the network, what went wrong
 * (LOAD_FAILED, SHOWN_FAILED) and the SDK's message, error code and response details.
 */
data class AdsDebugReport(
    val adType: String,
    val networkName: String,
    val reason: String,
    val msg: String?,
    val errorCode: String? = null,
    val detailedErrorMsg: String? = null
)
