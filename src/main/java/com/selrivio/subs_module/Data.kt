package com.selrivio.subs_module

/**
 * What the paywall's remote config gives the screen: the link its terms text opens.
 */
data class Data(val termsAndConditionLink: String)
