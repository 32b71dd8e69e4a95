package com.selrivio.ads_module.language

import androidx.annotation.DrawableRes

/**
 * One row of the language picker: flag, the language's display name, whether it is the chosen
 * one, and the locale code that is applied.
 */
data class SelectLanguage(
    @DrawableRes val flag: Int,
    val language: String,
    var isSelected: Boolean,
    val languageCode: String
)
