/* Stand-in for the maker's utilities library (com.selrivio.utilities): the "rate this app" sheet.
   High ratings go to the store page; low ones are thanked and kept on this machine. */
package com.selrivio.utilities.rating

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import com.analytics_lite.analytics.analytic.AnalyticsHelp
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.selrivio.utilities.util.UtilsApp

/**
 * Shown after a finished task (source names it). Unless forced, the sheet is not shown again once
 * the user has rated.
 */
class RateAppBottomSheetDialog : BottomSheetDialogFragment() {

    private val source: String
        get() = arguments?.getString(ARG_SOURCE) ?: ""

    override fun show(manager: FragmentManager, tag: String?) {
        if (arguments?.getBoolean(ARG_SKIP) == true) return
        super.show(manager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val pad = (16 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(context)
        root.orientation = LinearLayout.VERTICAL
        root.gravity = Gravity.CENTER_HORIZONTAL
        root.setPadding(pad, pad, pad, pad)

        val title = TextView(context)
        title.text = "Enjoying the app? Rate us"
        title.textSize = 18f
        root.addView(title)

        val ratingBar = RatingBar(context)
        ratingBar.numStars = 5
        ratingBar.stepSize = 1f
        root.addView(ratingBar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        val rate = Button(context)
        rate.text = "Rate"
        rate.setOnClickListener { submit(ratingBar.rating.toInt()) }
        root.addView(rate)

        val later = Button(context)
        later.text = "Not now"
        later.setOnClickListener {
            AnalyticsHelp.getInstance().logEvent("event_app_rating_later", hashMapOf("source" to source))
            dismiss()
        }
        root.addView(later)
        return root
    }

    private fun submit(stars: Int) {
        val context = context ?: return
        if (stars == 0) {
            Toast.makeText(context, "Please pick a rating", Toast.LENGTH_SHORT).show()
            return
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean(KEY_RATED, true)
            .putInt(KEY_STARS, stars)
            .apply()
        AnalyticsHelp.getInstance().logEvent(
            "event_app_rating_given",
            hashMapOf("source" to source, "stars" to stars.toString())
        )
        if (stars >= 4) {
            UtilsApp.redirectToPlayStore(
                context,
                "https://play.google.com/store/apps/details?id=" + context.packageName
            )
        } else {
            Toast.makeText(context, "Thanks for your feedback", Toast.LENGTH_SHORT).show()
        }
        dismiss()
    }

    companion object {
        private const val PREFS = "rate_app"
        private const val KEY_RATED = "rated"
        private const val KEY_STARS = "stars"
        private const val ARG_SOURCE = "source"
        private const val ARG_SKIP = "skip"

        /** forceShow shows the sheet even when the user has rated before. */
        @JvmStatic
        fun newInstance(activity: Activity?, source: String, forceShow: Boolean): RateAppBottomSheetDialog {
            val rated = activity?.getSharedPreferences(PREFS, Context.MODE_PRIVATE)?.getBoolean(KEY_RATED, false) ?: false
            val dialog = RateAppBottomSheetDialog()
            dialog.arguments = Bundle().apply {
                putString(ARG_SOURCE, source)
                putBoolean(ARG_SKIP, rated && !forceShow)
            }
            return dialog
        }
    }
}
