/*
 * Shows a remaining count of whole seconds as minutes:seconds with each part zero-padded below 10,
 * so 125 becomes "02:05" and 0 becomes "00:00".
 */
package com.ss.android.ex.ui.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 带有自动倒计时的TextView  00:00
 */
class CountDownMinuteTextView @JvmOverloads constructor(context: Context,
                              attrs: AttributeSet? = null,
                              defStyleAttr: Int = 0)
    : CountDownTextView(context, attrs, defStyleAttr) {


    /**
     * 以分钟为单位
     *
     * @param millisUntilFinished 以秒为单位，大于等于0
     */
    override fun updateTime(millisUntilFinished: Long) {
        val minute = millisUntilFinished / 60
        val seconds = millisUntilFinished % 60
        // Minutes of 100 or more print all their digits, so 6000 seconds gives "100:00".
        val countDownText = String.format("%s:%s", if (minute >= 10) minute else "0" + minute,
                if (seconds >= 10) seconds else "0" + seconds)
        text = countDownText
    }

}
