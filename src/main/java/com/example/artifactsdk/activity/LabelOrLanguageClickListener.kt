/*
 * Dispatches a click by classId: 0 adds a label to the open document, and 1 applies the chosen app
 * language and moves on; other values do nothing.
 */
package com.example.artifactsdk.activity

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import com.selrivio.ads_module.language.SelectLanguageActivity
import com.selrivio.ads_module.utils.PreferenceKeeper
import com.example.commonutils.ManageLabelDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale

// Shared click handler; classId selects which captured target handles the click.
class LabelOrLanguageClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> {
                val activity = target as DocViewActivity
                activity.callEvents("add_lable_to_file")
                ManageLabelDialog(activity.mContext, activity.filePath, 1, activity).showAssignLabelDialog()
            }
            1 -> {
                val activity = target as SelectLanguageActivity
                // With localization on, the language is saved, applied as the app locale and the
                // activity recreated; otherwise it is only saved.
                if (activity.useLocalization) {
                    val selectedLanguage = activity.selectedLanguage
                    try {
                        // The save runs on an IO coroutine that is not awaited, so it may finish
                        // after recreate, and its errors are not caught by this try.
                        CoroutineScope(Dispatchers.IO).launch {
                            PreferenceKeeper.putData(selectedLanguage)
                        }
                        AppCompatDelegate.setApplicationLocales(
                            LocaleListCompat.create(Locale.forLanguageTag(selectedLanguage.languageCode))
                        )
                        activity.recreate()
                    } catch (e: Exception) {
                        Toast.makeText(activity, "Language download is in process", Toast.LENGTH_SHORT).show()
                    }
                    // This is reached even after the toast, so the user moves on in both branches.
                    activity.redirectToNextScreen()
                } else {
                    PreferenceKeeper()
                    val selectedLanguage = activity.selectedLanguage
                    // Here the save runs on the calling thread.
                    PreferenceKeeper.putData(selectedLanguage)
                    activity.redirectToNextScreen()
                }
            }
            // Other classIds cut: they named FirebaseUI internals (CheckPhoneNumberFragment.mPhoneInputLayout).
        }
    }
}
