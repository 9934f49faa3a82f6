/*
 * Gathers Activity window and view helpers: tinting the status bar, toggling its light-status-bar
 * flag, and dimming a view while it is pressed. Each status-bar method does nothing below the API
 * level its window flags need, and every view shares one stateless touch listener object.
 */
package com.ss.android.ex.toolkit.utils

import android.app.Activity
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object WindowUtils {

    @JvmField
    var changeRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun setStatusBarColor(activity: Activity, colorResId: Int) {
        if (PatchProxy.proxy(arrayOf(activity, Integer.valueOf(colorResId)), null, changeRedirect, true, 26058).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            // statusBarColor only takes effect when the window draws system bar backgrounds and is
            // not translucent, hence clearing one flag and adding the other first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = activity.resources.getColor(colorResId)
        }
    }

    fun setLightStatusBar(activity: Activity, isLight: Boolean) {
        if (PatchProxy.proxy(arrayOf(activity, java.lang.Byte.valueOf((if (isLight) 1 else 0).toByte())), this, changeRedirect, false, 26059).isSupported) {
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val window = activity.window
            val decor = window.decorView
            // Reads the current flags and changes only the light-status-bar bit, so every other
            // system UI flag already set is kept either way.
            var ui = decor.systemUiVisibility
            if (isLight) {
                ui = ui or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                ui = ui and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
            decor.systemUiVisibility = ui
        }
    }

    @JvmStatic
    fun setTouchAlphaListener(view: View?) {
        if (PatchProxy.proxy(arrayOf(view), null, changeRedirect, true, 26060).isSupported) {
            return
        }
        if (view == null) {
            return
        }
        // Replaces any touch listener the view already had.
        view.setOnTouchListener(TouchAlphaListener)
    }

    private object TouchAlphaListener : View.OnTouchListener {

        @JvmField
        var changeRedirect: ChangeQuickRedirect? = null

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val proxyResult = PatchProxy.proxy(arrayOf(v, event), this, changeRedirect, false, 26062)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.alpha = 0.6f
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1.0f
            }
            // Returning false leaves the event unconsumed, so the view's own press and click
            // handling still runs; a release resets alpha to 1.0 even if the view had another
            // alpha before.
            return false
        }
    }
}
