package com.selrivio.ads_module

import androidx.multidex.MultiDexApplication

/**
 * Application base of the modules. isDark is the dark-theme choice that screens read when they
 * pick their theme or pass it on to other screens.
 */
open class CommonsMultiDexApplication : MultiDexApplication() {
    companion object {
        @JvmField
        var isDark: Boolean = false
    }
}
