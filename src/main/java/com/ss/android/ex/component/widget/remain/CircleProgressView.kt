/*
 * Draws a circular progress ring in three layers: an optional full background circle, an arc
 * covering progress/maxValue of 360 degrees from startDegrees, and an optional drawable centred on
 * top. init reads the styled attributes once, then initPaints configures both stroke paints from
 * the colours and width. onMeasure makes the content area square, and onSizeChanged records the
 * size and rebuilds arcBounds, which onDraw uses on every frame. The setters clamp or validate
 * their input, ignore unchanged values, refresh whatever paint or bounds the value feeds, and post
 * an invalidate.
 */
package com.ss.android.ex.component.widget.remain

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.widget.R
import java.security.InvalidParameterException

class CircleProgressView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * A colour equal to Color.TRANSPARENT skips both the paint setup and the draw call for that
     * layer.
     */
    private var backgroundProgressColor: Int = 0
    private var progressColor: Int = 0
    private var foregroundDrawable: Drawable? = null

    private val progressPaint = Paint()
    private val backgroundPaint = Paint()

    /**
     * Square area the arcs are drawn in: inset by padding, by half the leftover space on the
     * longer axis, and by half the stroke width. Rebuilt by updateArcBounds.
     */
    private var arcBounds = RectF()
    /**
     * Size from the last onSizeChanged; updateArcBounds reads these.
     */
    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var topOffset: Int = 0
    private var bottomOffset: Int = 0
    private var leftOffset: Int = 0
    private var rightOffset: Int = 0

    /**
     * Kept within 0..maxValue by setProgress.
     */
    private var progress = 0f
    private var maxValue = 0f
    private var progressWidth = 0.0f
    private var startDegrees: Int = 0

    init {
        val attributes = context.obtainStyledAttributes(
                attrs,
                R.styleable.CircleProgressView, defStyleAttr,
                0
        )
        // Attributes must be loaded before initPaints, because the paints take their colours and
        // stroke width from these fields.
        loadAttributes(attributes)
        initPaints()
    }

    private fun loadAttributes(attributes: TypedArray) {
        if (PatchProxy.proxy(arrayOf<Any?>(attributes), this, changeQuickRedirect, false, 24453).isSupported) {
            return
        }
        foregroundDrawable = attributes.getDrawable(R.styleable.CircleProgressView_circle_foreground_drawable)
        backgroundProgressColor = attributes.getColor(R.styleable.CircleProgressView_circle_background_progress_color, Color.TRANSPARENT)
        progressColor = attributes.getColor(R.styleable.CircleProgressView_circle_progress_color, Color.RED)
        // Defaults are max 100, start -90 degrees and a 5 px stroke. drawArc measures angles
        // clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
        maxValue = attributes.getInt(R.styleable.CircleProgressView_circle_max_value, 100).toFloat()
        startDegrees = attributes.getInt(R.styleable.CircleProgressView_circle_start_degrees, -90)
        progressWidth = attributes.getDimension(R.styleable.CircleProgressView_circle_progress_width, 5F)
        // The TypedArray goes back to the pool here and must not be read afterwards.
        attributes.recycle()
    }

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchProxy.proxy(arrayOf(widthMeasureSpec, heightMeasureSpec), this, changeQuickRedirect, false, 24454).isSupported) {
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = measuredWidth
        val height = measuredHeight
        var size = width - paddingLeft - paddingRight
        val heightSize = height - paddingTop - paddingBottom
        // Keeps the smaller of the padded width and height so the content box is square; a 300x200
        // measurement with no padding becomes 200x200.
        size = if (size > heightSize) heightSize else size
        setMeasuredDimension(size + paddingLeft + paddingRight, size + paddingTop + paddingBottom)
    }

    public override fun onDraw(canvas: Canvas) {
        if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 24455).isSupported) {
            return
        }
        super.onDraw(canvas)
        if (backgroundProgressColor != Color.TRANSPARENT) {
            // A 360-degree sweep draws the whole circle, so the start angle makes no difference
            // here.
            canvas.drawArc(arcBounds, 360F, 360F, false, backgroundPaint)
        }

        if (progressColor != Color.TRANSPARENT) {
            // Sweep is progress as a fraction of maxValue times 360; progress 25 of 100 gives a
            // 90-degree arc clockwise from startDegrees.
            canvas.drawArc(arcBounds, startDegrees.toFloat(), 360 * progress / maxValue, false, progressPaint)
        }

        val drawable = this.foregroundDrawable
        if (drawable != null) {
            if (drawable.isStateful) {
                // Copies the view's state so that state-list drawables show the matching variant.
                drawable.state = drawableState
            }
            // Recomputed on each draw; the drawable keeps its intrinsic size and is centred in the
            // full measured box, with padding ignored.
            val drawableRect = computeDrawableBounds(drawable, measuredWidth, measuredHeight)
            drawable.bounds = drawableRect
            drawable.draw(canvas)
        }
    }

    private fun initPaints() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24456).isSupported) {
            return
        }
        // A colour that later becomes transparent leaves its paint unchanged, but onDraw then
        // skips that layer.
        if (backgroundProgressColor != Color.TRANSPARENT) {
            backgroundPaint.color = backgroundProgressColor
            backgroundPaint.isAntiAlias = true
            backgroundPaint.style = Paint.Style.STROKE
            backgroundPaint.strokeWidth = this.progressWidth
        }

        if (progressColor != Color.TRANSPARENT) {
            progressPaint.color = progressColor
            progressPaint.isAntiAlias = true
            progressPaint.style = Paint.Style.STROKE
            progressPaint.strokeWidth = this.progressWidth
        }
    }

    private fun updateArcBounds() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24457).isSupported) {
            return
        }
        // Example: a 300x200 view with no padding and a 10 px stroke gives min 200 and deltaX 100,
        // so the left and right offsets are 50. arcBounds becomes (55, 5, 245, 195), a 190 px
        // square.
        val minValue = Math.min(viewWidth, viewHeight)
        val viewDeltaX = viewWidth - minValue
        val viewDeltaY = viewHeight - minValue

        topOffset = paddingTop + viewDeltaY / 2
        bottomOffset = paddingBottom + viewDeltaY / 2

        leftOffset = paddingLeft + viewDeltaX / 2
        rightOffset = paddingRight + viewDeltaX / 2

        val width = width
        val height = height
        // The rect bounds must be corrected for stroke-width size as it draw inside the rect bounds.
        val strokeWidth = progressWidth / 2
        arcBounds = RectF(leftOffset + strokeWidth, topOffset + strokeWidth, width - rightOffset - strokeWidth, height - bottomOffset - strokeWidth)
    }

    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        if (PatchProxy.proxy(arrayOf(w, h, oldw, oldh), this, changeQuickRedirect, false, 24458).isSupported) {
            return
        }
        super.onSizeChanged(w, h, oldw, oldh)
        viewHeight = h
        this.viewWidth = w
        // Bounds are rebuilt before the redraw so the first frame at the new size already uses
        // them.
        updateArcBounds()
        invalidate()
    }

    fun computeDrawableBounds(drawable: Drawable, availableWidth: Int, availableHeight: Int): Rect {
        val patch = PatchProxy.proxy(arrayOf(drawable, Integer.valueOf(availableWidth), Integer.valueOf(availableHeight)), this, changeQuickRedirect, false, 24459)
        if (patch.isSupported) {
            return patch.result as Rect
        }
        val bounds = Rect()
        // A drawable larger than the box gets a negative top or left; an intrinsic height of 120
        // in a 100 px box gives top -10.
        bounds.top = (availableHeight - drawable.intrinsicHeight) / 2
        bounds.bottom = bounds.top + drawable.intrinsicHeight
        bounds.left = (availableWidth - drawable.intrinsicWidth) / 2
        bounds.right = bounds.left + drawable.intrinsicWidth
        return bounds
    }

    fun setProgress(progress: Float) {
        var clippedProgress = progress
        if (PatchProxy.proxy(arrayOf<Any?>(progress), this, changeQuickRedirect, false, 24460).isSupported) {
            return
        }
        // Clamps into 0..maxValue, so 150 with max 100 becomes 100 and -5 becomes 0.
        clippedProgress = when {
            clippedProgress < 0 -> 0f
            clippedProgress > maxValue -> maxValue
            else -> clippedProgress
        }
        if (clippedProgress != this.progress) {
            this.progress = clippedProgress
            // postInvalidate queues the redraw on the UI thread, so progress can also be set from
            // other threads.
            postInvalidate()
        }
    }

    fun setMaxValue(maxValue: Float) {
        if (PatchProxy.proxy(arrayOf<Any?>(maxValue), this, changeQuickRedirect, false, 24461).isSupported) {
            return
        }
        // maxValue is the divisor of the sweep in onDraw, so zero and negative values are rejected
        // with an exception.
        if (maxValue <= 0) {
            throw InvalidParameterException("progress must positive number:$maxValue")
        }
        if (maxValue != this.maxValue) {
            // A new maximum resets progress to 0 instead of rescaling it.
            this.progress = 0f
            this.maxValue = maxValue
            postInvalidate()
        }
    }

    fun setStartDegress(startDegress: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(startDegress), this, changeQuickRedirect, false, 24462).isSupported) {
            return
        }
        if (this.startDegrees != startDegress) {
            // Only the start angle of the arc changes, so arcBounds stays as it is.
            this.startDegrees = startDegress
            postInvalidate()
        }
    }

    fun setBackgroundProgressColor(bgColor: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(bgColor), this, changeQuickRedirect, false, 24463).isSupported) {
            return
        }
        if (backgroundProgressColor != bgColor) {
            backgroundProgressColor = bgColor
            // Paints are rebuilt so the new colour takes effect on the next draw.
            initPaints()
            postInvalidate()
        }
    }

    fun setProgressColor(progressColor: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(progressColor), this, changeQuickRedirect, false, 24464).isSupported) {
            return
        }
        if (this.progressColor != progressColor) {
            this.progressColor = progressColor
            initPaints()
            postInvalidate()
        }
    }

    fun setForegroundDrawable(drawable: Drawable) {
        if (PatchProxy.proxy(arrayOf<Any?>(drawable), this, changeQuickRedirect, false, 24465).isSupported) {
            return
        }
        if (foregroundDrawable != drawable) {
            foregroundDrawable = drawable
            postInvalidate()
        }
    }

    /**
     * Width in pixels. Paints take the new stroke, and the bounds shrink by half of it, before the
     * redraw.
     */
    fun setProgressWidth(progressWidth: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(progressWidth), this, changeQuickRedirect, false, 24466).isSupported) {
            return
        }
        if (this.progressWidth != progressWidth.toFloat()) {
            this.progressWidth = progressWidth.toFloat()
            initPaints()
            updateArcBounds()
            postInvalidate()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
