package com.selrivio.ads_module.ads.control

import android.content.Context

/**
 * Ad unit ids come from string resources named <network>_<type>_ad_unit, for example
 * admob_inter_ad_unit; native templates use <network>_native_<templateId>_ad_unit. A missing
 * resource gives "", which means no unit is configured for that placement.
 */
object AdUnitHelper {

    fun getPlacement(context: Context, network: String, type: String): String {
        return readUnit(context, "${network}_${type}_ad_unit")
    }

    fun getNativeAdUnit(context: Context, network: String, templateId: Int): String {
        return readUnit(context, "${network}_native_${templateId}_ad_unit")
    }

    private fun readUnit(context: Context, name: String): String {
        val id = context.resources.getIdentifier(name.lowercase(), "string", context.packageName)
        return if (id != 0) context.getString(id) else ""
    }
}
