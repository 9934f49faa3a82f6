/*
 * Draws one ruler segment: a baseline along the top edge and three vertical ticks, short, long and
 * short, spaced tickOffset apart. setStart and setEnd cut the baseline to the right or left half
 * and drop the outer short tick on that side, then schedule a redraw. Tick positions are fixed
 * offsets from the left, independent of the measured width.
 */
package com.ss.android.ex.business.account.ruler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 刻度尺View
 */
class RulerItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private var width: Int = 0
    private var height: Int = 0
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val strokeWidth: Float
    private var start = false
    private var end = false
    private val tickOffset: Float
    private val shortTickLength: Float
    private val longTickLength: Float

    init {
        paint.color = Color.parseColor("#CACACA")
        strokeWidth = 1f
        tickOffset = dpToPx(16f)
        shortTickLength = dpToPx(10f)
        longTickLength = dpToPx(23f)
        paint.strokeWidth = strokeWidth
    }

    override fun onDraw(canvas: Canvas) {
        drawTicks(canvas)
    }

    /**
     * Takes the spec size whatever its mode, so under wrap_content the view fills the space
     * offered.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        width = getMeasureSize(widthMeasureSpec)
        height = getMeasureSize(heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun getMeasureSize(measureSpec: Int): Int {
        return MeasureSpec.getSize(measureSpec)
    }

    private fun drawTicks(canvas: Canvas) {
        var xStart = 0f
        var xEnd = width.toFloat()
        // end is checked first; with both flags set the baseline covers the left half, yet both
        // outer short ticks are dropped.
        if (end) {
            xEnd = width / 2f
        } else if (start) {
            xStart = width / 2f
        }
        // Drawing at half the stroke width keeps the 1 px line fully inside the top edge.
        canvas.drawLine(xStart, strokeWidth / 2, xEnd, strokeWidth / 2, paint)

        if (!start) canvas.drawLine(tickOffset, 0f, tickOffset, shortTickLength, paint)
        // Example at density 3: tickOffset 48 puts ticks at x 48, 97 and 146, short ones 30 px
        // long and the long one 69 px.
        canvas.drawLine(tickOffset + strokeWidth + tickOffset, 0f, tickOffset + strokeWidth + tickOffset, longTickLength, paint)
        if (!end) canvas.drawLine(tickOffset + strokeWidth + tickOffset + strokeWidth + tickOffset, 0f, tickOffset + strokeWidth + tickOffset + strokeWidth + tickOffset, shortTickLength, paint)

    }

    fun setEnd(end: Boolean) {
        this.end = end
        postInvalidate()
    }

    fun setStart(start: Boolean) {
        this.start = start
        postInvalidate()
    }

    /**
     * dp 转 px
     */
    private fun dpToPx(f: Float): Float {
        // The result stays a float, so no rounding offset is added. For example, 16dp at density 3
        // gives 48.
        return f * resources.displayMetrics.density
    }

}
