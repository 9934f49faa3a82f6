/*
 * Screen-density and foreground checks built on the Context from ExPlayerManager, so both need
 * ExPlayerManager.init to have run first.
 */
package com.ss.android.ex.explayer

import android.app.ActivityManager
import android.content.Context
import android.os.PowerManager

object PlayerUtils {
    /**
     * 判断程序是否在前台运行
     */
    fun isAppInForeground(): Boolean {
        val context = ExPlayerManager.context
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val packageName = context.packageName
        // A null process list counts as not in foreground.
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        val screenOn = powerManager.isScreenOn
        // With the screen off, the app is reported as not in foreground whatever its process
        // importance is.
        if (!screenOn) {
            return false
        }
        var isTop = false
        for (appProcess in appProcesses) {
            if (appProcess.processName == packageName && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                isTop = true
                break
            }
        }
        return isTop
    }

    fun dpToPx(dp: Float): Int {
        val displayMetrics = ExPlayerManager.context.resources.displayMetrics
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28.0, so 28 px.
        return (dp * displayMetrics.density + 0.5f).toInt()
    }
}
