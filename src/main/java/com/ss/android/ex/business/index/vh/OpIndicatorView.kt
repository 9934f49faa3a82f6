/*
 * Draws a row of small page-indicator dots. The constructors inflate a layout and keep its top
 * view as the dot container. setDotCount rebuilds the dots and setSelected highlights one of them.
 * vDots holds the same views, in the same order, as the container's children, so setSelected only
 * has an effect after setDotCount.
 */
package com.ss.android.ex.business.index.vh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.ss.android.ex.business.index.R
import com.ss.android.ex.toolkit.utils.DensityUtils

class OpIndicatorView : FrameLayout {
    var vContainer: ViewGroup ?= null

    var vDots: MutableList<View>?= null

    constructor (context: Context): super(context) {
        init(context, null)
    }
    constructor (context: Context, attrs: AttributeSet?): super(context, attrs) {
        init(context, attrs)
    }
    constructor (context: Context, attrs: AttributeSet?, defStyle: Int): super(context, attrs, defStyle) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // With attachToRoot true, inflate returns this view itself, so the next line takes its
        // first child as the container.
        vContainer = LayoutInflater.from(context).inflate(R.layout.ex_indicator, this, true) as ViewGroup
        vContainer = vContainer!!.getChildAt(0) as ViewGroup
        vDots = ArrayList()
    }

    /**
     * Each dot is a 5 dp square, and every dot after the first gets a 7 dp left margin, so three
     * dots span 5+7+5+7+5 = 29 dp.
     */
    private fun createDot(index: Int) : View {
        val view = View(context)
        val dotSize = DensityUtils.dpToPx(context, 5f)
        val dotSpace = DensityUtils.dpToPx(context, 7f)

        val lp = FrameLayout.LayoutParams(dotSize, dotSize)
        if (index > 0) {
            lp.leftMargin = dotSpace
        }
        view.layoutParams = lp
        return view
    }

    fun setDotCount(count: Int) {
        vDots!!.clear()
        vContainer!!.removeAllViews()
        // A count of zero or less leaves no dots.
        for (i in 0 until count) {
            val dot = createDot(i)
            dot.setBackgroundResource(R.drawable.ex_indicator_dot_unselected)
            vDots!!.add(dot)
            vContainer!!.addView(dot)
        }
    }

    fun setSelected(index: Int) {
        // An out-of-range index, including any index before setDotCount, changes nothing and
        // leaves the previous highlight in place.
        if (index < 0 || index >= vDots!!.size) {
            return
        }

        // For example, with three dots, setSelected(1) marks dot 1 as selected and dots 0 and 2 as
        // unselected.
        for (i in 0 until vDots!!.size) {
            if (index == i) {
                vDots!![i].setBackgroundResource(R.drawable.ex_indicator_dot_selected)
            } else {
                vDots!![i].setBackgroundResource(R.drawable.ex_indicator_dot_unselected)
            }
        }
    }
}
