/*
 * Runs a one-second countdown on a text view and leaves the text format to subclasses through
 * updateTime, which always gets whole seconds. startCountDown replaces any running timer, shows
 * the start value at once, updates on each tick and calls the listener when the timer finishes.
 * resetCountDown and detaching the view both cancel the timer.
 */
package com.ss.android.ex.ui.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.android.classroom.base.log.Logger

/**
 * 带有自动倒计时的TextView
 */
abstract class CountDownTextView @JvmOverloads constructor(context: Context,
                                 attrs: AttributeSet? = null,
                                 defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object

    interface CountDownTimeListener {
        fun onFinish()
    }

    /**
     * 倒计时监听类
     */
    private var countDownTimeListener: CountDownTimeListener? = null

    /**
     * 倒计时剩余的时间
     */
    private var countDownMillis: Long = 0
    /**
     * 倒计时Timer
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Cancels so the timer stops writing text and calling the listener once the view leaves the
     * window; reattaching does not restart it.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        countDownTimer?.cancel()
    }

    /**
     * 设置倒计时监听类
     */
    fun setCountDownTimeListener(countDownTimeListener: CountDownTimeListener) {
        this.countDownTimeListener = countDownTimeListener
    }

    /**
     * 重置倒计时剩余的时间
     */
    fun resetCountDown() {
        // The listener is not called on reset, since the timer is cancelled rather than finished.
        countDownMillis = 0
        countDownTimer?.cancel()
        updateTime(0)
    }

    /**
     * 开始倒计时，time 以秒为单位
     */
    fun startCountDown(time: Long) {
        // The old timer is cancelled so two timers never write the text at once.
        countDownTimer?.cancel()
        updateTime(time)
        // time is in seconds, so 90 gives a 90000 ms timer that ticks every 1000 ms.
        countDownTimer = object : CountDownTimer(time * 1000, 1000) {
            override fun onFinish() {
                Logger.info("CountDownTextView", "onFinish")
                countDownTimeListener?.onFinish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 89600 ms left shows as 89 seconds.
                countDownMillis = millisUntilFinished / 1000
                updateTime(countDownMillis)
            }
        }
        countDownTimer?.start()
    }

    /**
     * 更新剩余的时间
     *
     * @param millisUntilFinished 以秒为单位
     */
    abstract fun updateTime(millisUntilFinished: Long)

}
