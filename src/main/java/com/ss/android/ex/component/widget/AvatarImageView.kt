/*
 * Draws the loaded image through AsyncImageView, then lays a faint black circle over it, inscribed
 * in the view. Each constructor builds the paint through initPaint before any draw happens. onDraw
 * reuses that paint, and setDrawCeil switches the overlay on or off. Every method first calls
 * PatchProxy with the companion's changeQuickRedirect and skips its own body when the call is
 * reported as supported.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet

import com.facebook.drawee.generic.GenericDraweeHierarchy
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.image.AsyncImageView

import kotlin.math.min

class AvatarImageView : AsyncImageView {
    /**
     * 是否要画阴影
     */
    private var drawCeil = true

    private lateinit var paint: Paint

    constructor(context: Context?, hierarchy: GenericDraweeHierarchy?) : super(context, hierarchy) {
        initPaint()
    }

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initPaint()
    }

    /**
     * 初始化画笔
     */
    private fun initPaint() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 23935).isSupported)
            return

        paint = Paint()
        paint.let {
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            it.color = Color.parseColor("#000000")
            // Alpha 26 of 255 makes the fill about 10% opaque.
            it.alpha = 26
        }
    }

    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf<Any?>(canvas), this, changeQuickRedirect, false, 23936).isSupported)
            return
        super.onDraw(canvas)

        if (drawCeil) {
            val cx = width.toFloat()
            val cy = height.toFloat()
            // For a 120x80 view this gives center (60, 40) and radius 40, so the circle touches
            // only the two shorter edges.
            val radius = min(width, height) * 1.0 / 2
            //shadow
            paint.color = Color.parseColor("#000000")
            // Alpha is set after the color because setting an opaque color also resets alpha.
            paint.alpha = 26
            canvas.drawCircle(cx / 2, cy / 2, radius.toFloat(), paint)
        }
    }

    fun setDrawCeil(isDraw: Boolean) {
        // Takes effect the next time onDraw runs.
        drawCeil = isDraw
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
