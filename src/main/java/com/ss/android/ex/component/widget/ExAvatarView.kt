/*
 * Draws its image through AsyncImageView, then paints a very faint black circle on top. The
 * constructors build the paint once through initPaint. onDraw reuses it after the superclass has
 * drawn, so the circle always sits above the picture. Both methods defer to PatchProxy first and
 * return early when it reports support.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.image.AsyncImageView

/**
 * AsyncImageView that draws a faint translucent circle over the image
 *
 */
class ExAvatarView : AsyncImageView {

    private lateinit var paint: Paint

    constructor(context: Context) : super(context) {
        initPaint(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint(context, attrs)
    }

    private fun initPaint(context: Context, attrs: AttributeSet?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(context, attrs),
                this,
                changeQuickRedirect,
                false,
                23945
            ).isSupported
        )
            return

        paint = Paint()
        paint.strokeWidth = 0f
        // Alpha 12 of 255 gives black at roughly 5% opacity.
        paint.setARGB(12, 0, 0, 0)
    }

    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(canvas),
                this,
                changeQuickRedirect,
                false,
                23946
            ).isSupported
        )
            return
        super.onDraw(canvas)
        // The center uses integer division, and the radius comes from the width alone: a 101x101
        // view gets center (50, 50) and radius 50.
        canvas.drawCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            (width / 2).toFloat(),
            paint
        )
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
