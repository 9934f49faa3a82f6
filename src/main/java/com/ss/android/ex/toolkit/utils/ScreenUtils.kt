package com.ss.android.ex.toolkit.utils

import android.app.Activity
import android.content.Context

/**
 * Screen size and status bar helpers, all in pixels.
 */
object ScreenUtils {

    /**
     * Height of the system status bar, 0 when the platform does not say.
     */
    @JvmStatic
    fun getStatusBarHeight(context: Context?): Int {
        if (context == null) return 0
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Width and height of the screen.
     */
    @JvmStatic
    fun getScreenSize(context: Context): Pair<Int, Int> = Pair(getScreenWidth(context), getScreenHeight(context))

    /**
     * Lets the content draw under a transparent status bar with dark icons.
     */
    @JvmStatic
    fun setupStatusBar(activity: Activity) {
        StatusBarUtils.setTranslucentStatusBar(activity)
        StatusBarUtils.setLightStatusBar(activity)
    }
}
