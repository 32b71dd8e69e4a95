package com.selrivio.ads_module.ads.control

import com.selrivio.ads_module.ads.control.vendor.google.AdmobAdHelp
import com.selrivio.ads_module.ads.control.vendor.google.GoogleAdHelp

/**
 * Maps a level of AdHelpMain.ordering to the helper of that network.
 */
object AdFactory {
    const val NETWORK_ADMOB = "ADMOB"

    /**
     * The level at which AdMob sits in the ordering, or -1 when it is not ordered.
     */
    val admobLevel: Int
        get() = AdHelpMain.ordering?.indexOf(NETWORK_ADMOB) ?: -1

    /**
     * Null for a level outside the ordering or a network this module has no helper for.
     */
    fun getAdHelp(level: Int): GoogleAdHelp? {
        return when (AdHelpMain.ordering?.getOrNull(level)) {
            NETWORK_ADMOB -> AdmobAdHelp
            else -> null
        }
    }
}
