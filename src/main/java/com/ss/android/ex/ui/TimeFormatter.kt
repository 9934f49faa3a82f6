/*
 * Formats a millisecond duration as minutes and seconds, adding hours only once at least one full
 * hour has passed; each field is zero-padded to two digits using the default locale.
 */
package com.ss.android.ex.ui

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import java.util.Locale

class TimeFormatter {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * format milliseconds to "MM:SS" or "HH:MM:SS"
         * 代码示例：{@code
         * val b = TimeFormatter.formatDuration(90000)
         * }
         *
         * @param duration  时间（毫秒）
         * @return          format后的时间
         */
        fun formatDuration(duration: Long): String {
            val patchRedirect =
                PatchProxy.proxy(arrayOf<Any?>(duration), this, changeQuickRedirect, false, 26122)
            if (patchRedirect.isSupported) {
                return patchRedirect.result as String
            }
            // Integer division drops partial seconds and hours never wrap; e.g. 3725000 ms gives
            // 3725 s, sec 5, min 2, hour 1, so "01:02:05", while 90000 ms gives "01:30".
            val seconds = duration / 1000
            val sec = seconds % 60
            val minutes = seconds / 60
            val min = minutes % 60
            val hour = minutes / 60
            val loc = Locale.getDefault()
            return if (0L == hour) {
                String.format(loc, "%02d:%02d", min, sec)
            } else {
                String.format(loc, "%02d:%02d:%02d", hour, min, sec)
            }
        }
    }
}
