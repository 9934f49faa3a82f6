/*
 * Draws an image span centred on the text's vertical midpoint rather than on the baseline. getSize
 * stretches the line metrics to the drawable's height around that midpoint and returns its right
 * edge as the width. draw translates the canvas to the same midpoint.
 */
package com.ss.android.ex.ui.emoji

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import androidx.annotation.DrawableRes
import java.lang.ref.WeakReference

class EmojiSpan2 : ImageSpan {
    constructor(context: Context, @DrawableRes resourceId: Int) : super(context, resourceId)

    constructor(d: Drawable) : super(d)

    private var drawableRef: WeakReference<Drawable>? = null

    /**
     * Holds the ImageSpan drawable weakly and asks the superclass again once the reference has
     * been cleared.
     */
    private fun resolveDrawable(): Drawable {
        return drawableRef?.get() ?: run {
            drawable.also {
                drawableRef = WeakReference(it)
            }
        }
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val imageDrawable = resolveDrawable()
        val rect = imageDrawable.bounds
        if (fm != null) {
            val fontHeight = rect.height()
            val metrics = paint.fontMetrics
            // ascent is negative, so this average is the text midpoint relative to the baseline.
            // For example, ascent -20 and descent 4 give -8; a 24px image then gets top -20,
            // fm.top -21 and fm.bottom 4.
            val centerY = (metrics.descent + metrics.ascent) / 2
            val top = (centerY - fontHeight / 2).toInt()

            fm.top = top - 1
            fm.ascent = fm.top
            fm.bottom = fontHeight + fm.ascent + 1
            fm.descent = fm.bottom
        }
        return rect.right
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val emojiDrawable = resolveDrawable()
        canvas.save()

        val metrics = paint.fontMetrics
        val fontHeight = emojiDrawable.bounds.height()
        val centerY = (metrics.ascent + metrics.descent) / 2
        canvas.translate(x, y + centerY - fontHeight / 2f)
        emojiDrawable.draw(canvas)

        canvas.restore()
    }
}
