package com.selrivio.ads_module.ads.Firebase

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Remote settings of the ads module. Each value is read from Remote Config when asked for, so a
 * fetched config applies from the next read on.
 */
object FirebaseRemoteConfigHelper {
    const val KEY_ADS_ENABLE = "is_ads_enable"
    const val KEY_APP_OPEN_INTER_INTERVAL = "app_open_inter_interval"
    const val KEY_ON_BOARDING_ADS_FORMAT = "on_boarding_ads_format"
    const val KEY_SHOW_RESTORE_BUTTON = "show_restore_button"

    /**
     * When the last app-open ad shown on resume was closed, in milliseconds.
     */
    var timeAfterCloseAppOpenResumeAds: Long = 0L

    val isAdsEnable: Boolean
        get() = FirebaseRemoteConfig.getInstance().getBoolean(KEY_ADS_ENABLE)

    /**
     * Seconds to wait after an app-open ad before an interstitial may follow.
     */
    val appOpenInterInterval: Long
        get() = FirebaseRemoteConfig.getInstance().getLong(KEY_APP_OPEN_INTER_INTERVAL)

    /**
     * "smallNative", "mediumNative" or "banner"; anything else means banner.
     */
    val onBoardingAdsFormat: String?
        get() = FirebaseRemoteConfig.getInstance().getString(KEY_ON_BOARDING_ADS_FORMAT)

    val toShowRestoreButton: Boolean?
        get() = FirebaseRemoteConfig.getInstance().getBoolean(KEY_SHOW_RESTORE_BUTTON)
}
