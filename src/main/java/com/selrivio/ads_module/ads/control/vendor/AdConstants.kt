package com.selrivio.ads_module.ads.control.vendor

object AdConstants {
    /**
     * Clicks that go straight through before a click may show an interstitial; with 2, every third
     * counted click asks for one.
     */
    const val FIXED_INTER_CLICK_FOR_WHICH_INTER_CAN_BE_SHOWN = 2
}
