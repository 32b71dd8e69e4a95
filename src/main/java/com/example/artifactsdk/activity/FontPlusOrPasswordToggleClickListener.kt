package com.example.artifactsdk.activity

import android.view.View

// Shared click handler; classId selects which captured target handles the click.
class FontPlusOrPasswordToggleClickListener(val target: Any, val classId: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (classId) {
            0 -> (target as DocViewActivity).imvFontPlus()
            // Other classIds cut: they named Material library internals (the package-private
            // PasswordToggleEndIconDelegate).
        }
    }
}
