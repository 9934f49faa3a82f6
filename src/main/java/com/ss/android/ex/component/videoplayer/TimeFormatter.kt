/*
 * formatMillis truncates to whole seconds, and both overloads feed formatSeconds(Long), which
 * clamps negatives to 0 and splits hours, minutes and seconds: 3725 s gives 1:02:05, 125 s gives
 * 02:05.
 */
package com.ss.android.ex.component.videoplayer

import java.util.Locale

/**
 * Play times for the player: "MM:SS", or "H:MM:SS" from one hour on.
 */
object TimeFormatter {

    @JvmStatic
    fun formatMillis(millis: Long): String = formatSeconds(millis / 1000)

    @JvmStatic
    fun formatSeconds(seconds: Long): String {
        val total = if (seconds < 0) 0 else seconds
        val hours = total / 3600
        val minutes = total % 3600 / 60
        val secs = total % 60
        return if (hours > 0) {
            String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
        } else {
            String.format(Locale.US, "%02d:%02d", minutes, secs)
        }
    }

    @JvmStatic
    fun formatSeconds(seconds: Int): String = formatSeconds(seconds.toLong())
}
