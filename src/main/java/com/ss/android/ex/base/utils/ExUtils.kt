package com.ss.android.ex.base.utils

import android.graphics.Typeface

/**
 * Fonts, toasts and image urls under the names the mall and font helpers use; AppUtils2 does the
 * work.
 */
object ExUtils {

    @JvmStatic
    fun getDinAlternateBoldFont(): Typeface = AppUtils2.getDinAlternateTypeface()

    @JvmStatic
    fun getDinCondensedBoldFont(): Typeface = AppUtils2.getDinCondensedBoldTypeface()

    @JvmStatic
    fun showToast(text: CharSequence?) = AppUtils2.showToast(text)

    /**
     * The image url resized to width x height; 0 keeps that side as it is.
     */
    @JvmStatic
    fun getImageUrl(url: String?, width: Int, height: Int): String? = AppUtils2.getResizedImageUrl(url, width, height)
}
