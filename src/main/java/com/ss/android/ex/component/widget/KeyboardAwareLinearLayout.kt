/*
 * Infers soft-keyboard visibility from height changes during measurement. Each onMeasure compares
 * the height the parent proposes with the height measured last time and notifies the registered
 * listener before measuring normally. A shrink is reported as shown, a growth as hidden, and an
 * unchanged height as nothing.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ss.android.ex.toolkit.PhoneDisplayUtils

class KeyboardAwareLinearLayout : LinearLayout {
    private var keyboardListener: OnSoftKeyboardListener? = null
    private var windowHeight: Int = 0

    interface OnSoftKeyboardListener {
        fun onKeyboardShown(previousHeight: Int, currentHeight: Int)
        fun onKeyboardHidden(previousHeight: Int, currentHeight: Int)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        getWindowDimension()
    }

    constructor(context: Context?) : super(context) {
        getWindowDimension()
    }

    private fun getWindowDimension() {
        val (_, height) = PhoneDisplayUtils.getDisplaySize(getContext())
        windowHeight = height
    }

    /**
     * Example: last measured 1800 and proposed 1000 gives onKeyboardShown(1800, 1000). Before the
     * first measure, measuredHeight is 0, so a listener set early receives onKeyboardHidden(0, h)
     * on the first pass.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        keyboardListener?.let {
            val proposedHeight = MeasureSpec.getSize(heightMeasureSpec)
            val previousHeight = measuredHeight;
            if (previousHeight != proposedHeight) {
                if (previousHeight > proposedHeight) {
                    it.onKeyboardShown(previousHeight, proposedHeight)
                } else {
                    it.onKeyboardHidden(previousHeight, proposedHeight)
                }
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    /**
     * Passing null removes the listener and turns off the height comparison in onMeasure.
     */
    fun setOnSoftKeyboardListener(listener: OnSoftKeyboardListener?) {
        keyboardListener = listener
    }
}
