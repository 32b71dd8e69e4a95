package com.selrivio.ads_module.ads.control.vendor.google

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * Where and how one native ad is rendered: the network level, the template and placement ids,
 * the host activity and the container. The container's shimmer placeholder, if it holds one, is
 * found when the builder is built.
 */
class NativeTemplateBuilder private constructor(builder: Builder, val show: Boolean) {
    val level: Int? = builder.level
    val nativeTemplateId: Int = builder.nativeTemplateId
    val nativePlacementId: Int = builder.nativePlacementId
    val mActivity: FragmentActivity = builder.mActivity
        ?: throw IllegalArgumentException("NativeTemplateBuilder needs mActivity")
    val adContainer: LinearLayout? = builder.adContainer
    var containerShimmer: ShimmerFrameLayout? = builder.adContainer?.let { findShimmer(it) }

    class Builder {
        var level: Int? = null
        var nativeTemplateId: Int = 0
        var nativePlacementId: Int = 0
        var mActivity: FragmentActivity? = null
        var adContainer: LinearLayout? = null

        fun build(show: Boolean): NativeTemplateBuilder = NativeTemplateBuilder(this, show)
    }

    private companion object {
        fun findShimmer(view: View): ShimmerFrameLayout? {
            if (view is ShimmerFrameLayout) return view
            if (view is ViewGroup) {
                for (i in 0 until view.childCount) {
                    findShimmer(view.getChildAt(i))?.let { return it }
                }
            }
            return null
        }
    }
}
