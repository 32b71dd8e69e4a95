package com.selrivio.ads_module.ads

import com.selrivio.ads_module.ads.control.AdsDebugReport

/**
 * Receives a report for every ad failure while registered on an ad helper.
 */
interface ReportDebugLogs {
    fun reportLog(report: AdsDebugReport)
}
