// Reaches non-public members of the CardView and DataStore libraries.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.google.firebase.perf.util

import android.content.Context
import android.util.Log
import androidx.cardview.widget.CardView
import androidx.cardview.widget.CardViewDelegate
import androidx.cardview.widget.RoundRectDrawable
import androidx.cardview.widget.RoundRectDrawableWithShadow
import androidx.datastore.core.DataMigration
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.PreferenceDataStoreSingletonDelegate
import androidx.datastore.preferences.core.Preferences
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

// The Play services result converter and measurement interfaces it also implemented are internals
// of libraries this build doesn't have; nothing here calls them.
public class Clock {
  public companion object {
    /**
     * Lazily filled by getInstance; it is a separate object from zzn.
     */
    @JvmField
    public var mInstance: Clock? = null

    @JvmField
    public val zzn = Clock()


    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    @JvmStatic
    public fun getInstance(): Clock {
      if (mInstance == null) {
        mInstance = Clock()
      }
      return mInstance!!
    }

    /**
     * Sends the event with "location" and "action" parameters; either value may be null. An
     * Exception thrown while logging is written to Crashlytics and logcat instead of reaching the
     * caller.
     */
    @JvmStatic
    fun executeLogEvent(event: String?, location: String?, action: String?) {
      val param = hashMapOf<String, String?>("location" to location, "action" to action)
      try {
        AnalyticsHelp.getInstance().logEvent(event, param)
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.message)
        Log.e("", "exception = " + e.message)
      }

    }

    /**
     * Same as executeLogEvent, but "location" is fixed and the second parameter is "path".
     */
    @JvmStatic
    fun executeLogEventPath(event: String, path: String?) {
      val param =
        hashMapOf<String, String?>("location" to "DocViewActivityArtifact", "path" to path)
      try {
        AnalyticsHelp.getInstance().logEvent(event, param)
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.message)
        Log.e("", "exception = " + e.message)
      }

    }

    /**
     * Same pattern, with a fixed "location" and an "extension" parameter.
     */
    @JvmStatic
    fun executeLogEventForExt(event: String, extension: String?) {
      val param =
        hashMapOf<String, String?>("location" to "FormatHomeFrag", "extension" to extension)
      try {
        AnalyticsHelp.getInstance().logEvent(event, param)
      } catch (e: Exception) {
        FirebaseCrashlytics.getInstance().log(e.message)
        Log.e("", "exception = " + e.message)
      }

    }

    /**
     * Builds a preferences DataStore delegate from a bit mask of defaulted arguments. Only the
     * handler can vary with the caller's input; the migrations and the scope end up as an empty
     * list and a new IO scope.
     */
    @JvmStatic
    internal fun `preferencesDataStore$default`(
      name: String,
      corruptionHandler: ReplaceFileCorruptionHandler<Preferences>?,
      mask: Int
    ): PreferenceDataStoreSingletonDelegate {
      var handler = corruptionHandler
      var scope: CoroutineScope? = null
      // Each set bit of mask selects the default value of one argument; migrations and scope,
      // which this helper is not passed, take their defaults whatever the mask.
      if ((mask and 2) != 0) {
        // Bit 2 discards any handler passed in. For example, mask 2 with a handler still yields a
        // null handler, while mask 0 keeps it.
        handler = null
      }
      val produceMigrations: ((Context) -> List<DataMigration<Preferences>>)? =
        if ((mask and 4) != 0) { { _: Context -> emptyList() } } else null
      if ((mask and 8) != 0) {
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
      }
      // A SupervisorJob stops one failed child from cancelling the rest of the scope.
      return PreferenceDataStoreSingletonDelegate(name, handler, produceMigrations ?: { _: Context -> emptyList() },
        scope ?: CoroutineScope(Dispatchers.IO + SupervisorJob()))
    }
  }

  // Applies the elevation as the background's padding and updates the card's shadow padding
  internal fun setMaxElevation(delegate: CardViewDelegate, maxElevation: Float) {
    val background = delegate.cardBackground as RoundRectDrawable
    val cardView = delegate.cardView as CardView

    val useCompatPadding = cardView.useCompatPadding
    val preventCornerOverlap = cardView.preventCornerOverlap

    // The background is updated and redrawn only when the padding, compat-padding flag or overlap
    // flag changed. Repeated calls with the same values do no drawing work.
    if (maxElevation != background.mPadding || background.mInsetForPadding != useCompatPadding || background.mInsetForRadius != preventCornerOverlap) {
      background.mPadding = maxElevation
      background.mInsetForPadding = useCompatPadding
      background.mInsetForRadius = preventCornerOverlap
      background.updateBounds(null)
      background.invalidateSelf()
    }
    // Without compat padding the card reserves no shadow space, so all four sides are set to 0.
    if (!cardView.useCompatPadding) {
      delegate.setShadowPadding(0, 0, 0, 0)
      return
    }
    val padding: Float
    val mPadding = background.mPadding
    val mRadius = background.mRadius
    // Preventing corner overlap adds the part of the radius that the rounded corner cuts in. For
    // example, padding 4 and radius 10 give 4 + 10 × (1 − cos 45°) ≈ 6.93.
    if (cardView.preventCornerOverlap) {
      padding = (mPadding + mRadius * (1.0 - RoundRectDrawableWithShadow.COS_45)).toFloat()
    } else {
      padding = mPadding
    }
    // Rounding up keeps the space from being smaller than the shadow. In the example, 6.93 becomes
    // 7.
    val horizontalPadding = Math.ceil(padding.toDouble()).toInt()
    // The vertical value comes from the CardView helper using the same padding, radius and overlap
    // flag, and is also rounded up.
    val verticalPadding = Math.ceil(
      RoundRectDrawableWithShadow.calculateVerticalPadding(
        mPadding,
        mRadius,
        cardView.preventCornerOverlap
      ).toDouble()
    ).toInt()
    // Left and right share the horizontal value; top and bottom share the vertical one.
    delegate.setShadowPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
  }
}
