/*
 * Draws a vertical column of dots down the horizontal center of the view in a fixed color. Dot
 * radius and spacing are derived from display density once, at construction.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class OpDotLineView : View {
    private lateinit var dotPaint: Paint
    private var dotSize: Int = 0
    private var dotLength: Int = 0
    private var dotStep: Int = 0

    constructor(context: Context) : super(context) {
        initPaint(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint(context, attrs)
    }

    /**
     * dotSize is 0.5dp rounded, at least 1 px, and serves as the circle radius. dotStep places
     * centers six radii apart.
     */
    private fun initPaint(context: Context, attrs: AttributeSet?) {
        dotLength = dpToPx(getContext(), 1f)
        dotSize = dpToPx(getContext(), 0.5f).coerceAtLeast(1)
        dotStep = dotSize * 6
        dotPaint = Paint().apply {
            alpha = 255
            strokeWidth = dotSize.toFloat()
            color = Color.parseColor("#C4C4C4")
        }
    }

    /**
     * Centers start at y = dotSize and stop before a dot would pass the bottom edge. At density 3,
     * dotSize is 2 and the step is 12, so a 30 px tall view gets dots at 2, 14 and 26.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var currentPos = dotSize
        while (currentPos + dotSize < height) {
            canvas.drawCircle(width.toFloat() / 2, currentPos.toFloat(), dotSize.toFloat(), dotPaint)
            currentPos += dotStep
        }
    }

    companion object {
        /**
         * Adds 0.5 before truncating to round to the nearest pixel. For example, 0.5dp at density
         * 1.5 gives 1.25, which becomes 1.
         */
        private fun dpToPx(context: Context, dp: Float): Int {
            val scale = context.resources.displayMetrics.density
            return (dp * scale + 0.5f).toInt()
        }
    }
}
