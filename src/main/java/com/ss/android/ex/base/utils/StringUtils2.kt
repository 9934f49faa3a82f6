/*
 * String helpers: a blank check that treats any character at or below a space as whitespace, and
 * zero-padding for numbers below ten.
 */
package com.ss.android.ex.base.utils

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

object StringUtils2 {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
    /**
     * 当字符串含有一个或多个以上除空格外的字符时，则非空白。
     *
     * @param string 需要检查的字符串
     */
    @JvmStatic
    fun isBlank(string: String?): Boolean {
        val result = PatchProxy.proxy(arrayOf(string), null, changeQuickRedirect, true, 14734)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (string.isNullOrEmpty()) {
            return true
        }
        // Trims both ends the way String.trim does: start moves past leading characters at or
        // below ' ', then end moves back over trailing ones. For "  a " start stops at 2 and end
        // drops from 3 to 2, leaving "a", so the result is false; an all-whitespace string pushes
        // start past end and gives an empty range, so the result is true.
        var start = 0
        var end = string.length - 1
        var startTrim = false
        while (start <= end) {
            val value = if (!startTrim) string[start] else string[end]
            val isEmpty = value <= ' '
            if (!startTrim) {
                if (!isEmpty) {
                    startTrim = true
                } else {
                    start++
                }
            } else {
                if (!isEmpty) {
                    break
                }
                end--
            }
        }
        return string.subSequence(start, end + 1).toString().isEmpty()
    }

    /**
     * 将数字转成两位数
     */
    @JvmStatic
    fun formatTwoDigits(num: Int): String {
        val result = PatchProxy.proxy(arrayOf<Any>(num), null, changeQuickRedirect, true, 14736)
        if (result.isSupported) {
            return result.result as String
        }
        // Values up to 9 get a leading zero, so 7 becomes "07" while 12 stays "12".
        return (if (num > 9) "" else "0") + num
    }
}
