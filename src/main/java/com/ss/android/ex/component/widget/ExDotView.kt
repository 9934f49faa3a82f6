/*
 * Draws a vertical dotted line of grey dots spaced evenly down the horizontal center of the view.
 * init converts fixed dp sizes to pixels with the companion dpToPx and prepares the paint. onDraw
 * then steps down the height using the radius and step computed there. Each method, dpToPx
 * included, defers to PatchProxy first.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ExDotView : View {

    private lateinit var paint: Paint

    private var size = 0
    private var radius: Int = 0
    private var step: Int = 0

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, attrs),
                this,
                changeQuickRedirect,
                false,
                23974
            ).isSupported
        )
            return
        size = dpToPx(this.context, 1f)
        // Rounds half a dp to pixels but never goes below 1, so low densities still draw a visible
        // dot: at density 0.75 the rounding gives 0, which is raised to 1.
        radius = dpToPx(this.context, 0.5f).coerceAtLeast(1)
        // Dot centers sit six radii apart, which leaves a gap of four radii between neighbouring
        // dot edges.
        step = radius * 6
        paint = Paint()
        paint.alpha = 255
        paint.strokeWidth = radius.toFloat()
        paint.color = Color.parseColor("#C4C4C4")
    }

    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(canvas),
                this,
                changeQuickRedirect,
                false,
                23975
            ).isSupported
        )
            return
        super.onDraw(canvas)

        var cy = 0

        cy += radius
        // Draws only dots whose bottom edge stays above the height. With radius 1, step 6 and
        // height 20, dots go at 1, 7 and 13; it then stops, since 19 + 1 is not below 20.
        while (cy + radius < height) {
            canvas.drawCircle(width.toFloat() / 2, cy.toFloat(), radius.toFloat(), paint)
            cy += step
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private fun dpToPx(context: Context, dpValue: Float): Int {
            val result = PatchProxy.proxy(
                arrayOf<Any?>(context, java.lang.Float.valueOf(dpValue)),
                this,
                changeQuickRedirect,
                false,
                23978
            )
            if (result.isSupported)
                return result.result as Int

            val density = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest pixel: 0.5dp at density 2.75
            // gives 1.875, truncated to 1.
            return (dpValue * density + 0.5f).toInt()
        }
    }
}
