/*
 * Draws a filled light-gray bulge hanging from the view's right edge, with a horizontal depth
 * equal to the offset set by ClassTypeByCourseSlideReleaseView. setOffset stores the value and
 * invalidates. onDraw then rebuilds two joined cubic curves from fixed heights, so the shape's
 * vertical extent depends only on screen density while its depth tracks the offset.
 */
package com.ss.android.ex.business.index.util

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Build
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class ClassTypeByCourseSlideView : View {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private var paint: Paint? = null
    /**
     * Pixels the curve reaches left of the right edge; at 0 every point lies on x = width and the
     * filled area is empty.
     */
    private var offset: Int = 0

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initPaint()
    }

    private fun initPaint() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16527).isSupported) {
            return
        }

        // The paint is built once per view and reused by each onDraw.
        paint = Paint()
        paint!!.style = Paint.Style.FILL
        paint!!.color = Color.parseColor("#E3E3E3")
    }

    fun setOffset(offset: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset), this, patchRedirect, false, 16528).isSupported) {
            return
        }

        this.offset = offset
        invalidate()
    }

    @SuppressLint("CI_DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, patchRedirect, false, 16529).isSupported) {
            return
        }

        super.onDraw(canvas)
        val w = width
        // All heights go through dpToPx, so they carry its extra 2.3 factor.
        val h = dpToPx(45f)
        // Points 1 to 3 sit offset pixels left of the edge, and points 0, 4 and 5 sit on it. The
        // curves start at the top right corner, reach x = width - offset at the 85 dp height and
        // return to the edge at 170 dp. The fill then closes the path straight back up the edge.
        val points = arrayOf(Point(w, h),
                Point(w - offset, dpToPx(55f)),
                Point(w - offset, dpToPx(85f)),
                Point(w - offset, dpToPx(115f)),
                Point(w, dpToPx(125f)),
                Point(w, dpToPx(170f)))

        val path = Path()
        path.moveTo(w.toFloat(), 0f)
        path.cubicTo(points[0].x.toFloat(), points[0].y.toFloat(), points[1].x.toFloat(), points[1].y.toFloat(), points[2].x.toFloat(), points[2].y.toFloat())
        path.cubicTo(points[3].x.toFloat(), points[3].y.toFloat(), points[4].x.toFloat(), points[4].y.toFloat(), points[5].x.toFloat(), points[5].y.toFloat())
        canvas.drawPath(path, paint!!)
    }

    // dp to px, scaled up by an extra factor of 2.3
    private fun dpToPx(dp: Float): Int {
        val proxyResult = PatchProxy.proxy(arrayOf<Any?>(dp), this, patchRedirect, false, 16530)
        if (proxyResult.isSupported) {
            return proxyResult.result as Int
        }

        val r = resources
        // The 0.5 is added before the 2.3 multiply, so the truncation is not plain rounding. With
        // density 2, 45 dp gives (90 + 0.5) * 2.3 = 208.15, which becomes 208.
        val px = (dp * r.displayMetrics.density + 0.5f) * 2.3
        return px.toInt()
    }
}
