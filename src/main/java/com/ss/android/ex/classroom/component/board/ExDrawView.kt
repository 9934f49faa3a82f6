/*
 * Captures finger strokes into an offscreen bitmap, which onDraw copies to the screen, and records
 * each stroke as a T whose points are stored as fractions of requireWidth and requireHeight. A
 * stroke runs through onTouchDown, onTouchMove and onTouchUp, which share movingTouchAction,
 * bufferPath and lastX/lastY. Subclasses create the action, see each new point, receive the
 * finished stroke and render remote actions. The tool must be set with choosePen, setPen or
 * setEraser before touches draw, and setSize replaces the fallback buffer size.
 */
package com.ss.android.ex.classroom.component.board

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.annotation.ColorInt

import com.ss.android.ex.ui.ExViewUtil

abstract class ExDrawView<T : TouchAction> : View, DrawActionListener {
    companion object {
        const val TOOL_TYPE_NONE = 0
        const val TOOL_TYPE_PEN = 1
        const val TOOL_TYPE_ERASER = 2
        const val TOOL_TYPE_LINE = 3
        const val TOOL_TYPE_ARROW_LINE = 4
        const val TOOL_TYPE_RECTANGLE = 5
        const val TOOL_TYPE_ELLIPSE = 6
        const val TOOL_TYPE_INPUT_TEXT = 7
        const val TOOL_TYPE_CLEAR = 8
    }

    var maxAction: Int = 5000
    val localPaint: Paint = Paint()
    val clearMode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)

    var cacheTouchActionList = arrayListOf<T>()
        set(value) {
            field = value
        }

    var requireWidth = 0
    var requireHeight = 0
    private var toolType = TOOL_TYPE_NONE
    private var lastX = 0f
    private var lastY = 0f
    private var movingTouchAction: T? = null

    var bufferBitmap: Bitmap?
    val bufferCanvas: Canvas
    private val bufferPath: Path

    constructor(context: Context) : super(context) {
        localPaint.isAntiAlias = true
        localPaint.style = Paint.Style.STROKE
        localPaint.strokeCap = Paint.Cap.ROUND
        localPaint.strokeJoin = Paint.Join.ROUND
        val bitmap = createBuffer()
        bufferBitmap = bitmap
        bufferCanvas = Canvas(bitmap)
        bufferPath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        localPaint.isAntiAlias = true
        localPaint.style = Paint.Style.STROKE
        localPaint.strokeCap = Paint.Cap.ROUND
        localPaint.strokeJoin = Paint.Join.ROUND
        val bitmap = createBuffer()
        bufferBitmap = bitmap
        bufferCanvas = Canvas(bitmap)
        bufferPath = Path()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        localPaint.isAntiAlias = true
        localPaint.style = Paint.Style.STROKE
        localPaint.strokeCap = Paint.Cap.ROUND
        localPaint.strokeJoin = Paint.Join.ROUND
        val bitmap = createBuffer()
        bufferBitmap = bitmap
        bufferCanvas = Canvas(bitmap)
        bufferPath = Path()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        localPaint.isAntiAlias = true
        localPaint.style = Paint.Style.STROKE
        localPaint.strokeCap = Paint.Cap.ROUND
        localPaint.strokeJoin = Paint.Join.ROUND
        val bitmap = createBuffer()
        bufferBitmap = bitmap
        bufferCanvas = Canvas(bitmap)
        bufferPath = Path()
    }

    /**
     * Keeps the current paint color, while setPen also sets it.
     */
    override fun choosePen() {
        toolType = TOOL_TYPE_PEN
        localPaint.xfermode = null
        localPaint.strokeWidth = 15f
    }

    override fun setPen(@ColorInt color: Int) {
        toolType = TOOL_TYPE_PEN
        localPaint.color = color
        localPaint.xfermode = null
        localPaint.strokeWidth = 15f
    }

    override fun setEraser() {
        toolType = TOOL_TYPE_ERASER
        // CLEAR turns the stroked pixels of the buffer bitmap transparent instead of painting over
        // them.
        localPaint.xfermode = clearMode
        localPaint.strokeWidth = 90f
    }

    override fun clearPaint() {
        // Nothing is cleared while the size is not positive. Otherwise the buffer is swapped for a
        // new blank bitmap and the stored strokes are dropped.
        if (requireWidth <= 0 || requireHeight <= 0) {
            return
        }
        bufferBitmap = createBuffer()
        bufferCanvas.setBitmap(bufferBitmap)
        cacheTouchActionList.clear()
        invalidate()
    }

    override fun setDisableDraw() {
        toolType = TOOL_TYPE_NONE
    }

    /** 处理远端上来的touch事件 */
    fun drawRemote(touchAction: T) {
        // Remote actions are ignored while requireHeight is 0.
        if (requireHeight == 0) return

        onDrawRemote(touchAction)
        invalidate()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        bufferBitmap?.apply {
            canvas.drawBitmap(this, 0f, 0f, null)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With no tool selected, any pending stroke is dropped and the event goes to the default
        // View handling.
        if (toolType == TOOL_TYPE_NONE) {
            movingTouchAction = null
            bufferPath.reset()
            return super.onTouchEvent(event)
        }
        var result = true
        // Actions not matched here keep result true and change no stroke state. ACTION_CANCEL
        // drops the pending stroke.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                result = onTouchDown(event)
            }
            MotionEvent.ACTION_MOVE -> {
                result = onTouchMove(event)
            }
            MotionEvent.ACTION_UP -> {
                result = onTouchUp(event)
            }
            MotionEvent.ACTION_CANCEL -> {
                movingTouchAction = null
                bufferPath.reset()
            }
        }

        // 没有子 View 接受事件
        when {
            !result -> {
                result = super.onTouchEvent(event)
            }
            else -> {
                // Once the gesture is consumed, parents are told not to intercept it, so a
                // scrolling container cannot steal a stroke midway.
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        return result
    }

    private fun onTouchDown(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y

        lastX = x
        lastY = y

        // Only the first DOWN of a stroke creates the action, which records its starting ratio,
        // the paint color and the stroke width cut to an Int (15f becomes 15). A repeated DOWN
        // only moves lastX/lastY.
        if (movingTouchAction == null) {
            movingTouchAction = createTouchAction(
                x,
                y,
                arrayListOf(
                    ExDrawBoardUtil.getRelativePointRatio(
                        x,
                        y,
                        requireWidth,
                        requireHeight
                    )
                ), localPaint.color, localPaint.strokeWidth.toInt(), toolType
            )

            bufferPath.moveTo(x, y)
        }

        return true
    }

    private fun onTouchMove(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        movingTouchAction?.apply {
            updateMovingAction(x, y, this)

            // The curve ends at the new point with its control at the midpoint of the old and new
            // points, e.g. (100,100) to (120,140) uses (110,120). The whole path is then redrawn
            // onto the current buffer.
            bufferPath.quadTo((x + lastX) / 2, (y + lastY) / 2, x, y)
            bufferCanvas.setBitmap(bufferBitmap)
            bufferCanvas.drawPath(bufferPath, localPaint)
            invalidate()
        }

        lastX = x
        lastY = y
        return true
    }

    private fun onTouchUp(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y
        movingTouchAction?.apply {
            updateMovingAction(x, y, this)
            // The final point is appended first. The id comes from the object's hash code, and the
            // stroke is stored before subclasses see it.
            this.id = this.hashCode().toString()
            cacheTouchActionList.add(this)
            onFinishDraw(this, x, y)
        }

        movingTouchAction = null
        bufferPath.reset()

        return true
    }

    private fun updateMovingAction(
        x: Float,
        y: Float,
        action: T
    ) {
        ExDrawBoardUtil.getRelativePointRatio(
            x,
            y,
            requireWidth,
            requireHeight
        ).run {
            // The ratio is appended before the subclass hook, so the hook sees the updated list
            // and both raw and relative coordinates.
            action.relativePointRadioList.add(this)
            onUpdateMovingTouchAction(x, y, this, action)
        }
    }

    override fun setSize(width: Int, height: Int) {
        if (requireHeight != height || requireWidth != width) {
            requireHeight = height
            requireWidth = width
            // An existing buffer is scaled to the new size, keeping its drawing while recycling
            // the old bitmap. Without one, a blank buffer is created.
            bufferBitmap =
                bufferBitmap?.run {
                    ExDrawBoardUtil.getResizedBitmap(this, requireWidth, requireHeight)
                } ?: createBuffer()

            bufferCanvas.setBitmap(bufferBitmap)
            // layoutParams is dereferenced here, so the view needs layout params before this runs.
            // Reassigning them makes the view take the new size.
            this.layoutParams.apply {
                this.width = requireWidth
                this.height = requireHeight
            }.run {
                layoutParams = this
            }
            postInvalidate()
        }
    }

    fun createBuffer(): Bitmap {
        // With no size set, the fallback is two thirds of the screen width by half of it, e.g.
        // 1080 gives 720×540 (4:3).
        if (requireWidth == 0 || requireHeight == 0) {
            requireWidth = ExViewUtil.getScreenWidth() * 2 / 3
            requireHeight = ExViewUtil.getScreenWidth() / 2
        }

        return Bitmap.createBitmap(
            requireWidth,
            requireHeight,
            Bitmap.Config.ARGB_8888
        )
    }

    /**
     * Called on the first DOWN of each stroke with the starting ratio as the only point.
     */
    abstract fun createTouchAction(
        x: Float,
        y: Float,
        relativePointRadioList: ArrayList<PointF>,
        @ColorInt penColor: Int,
        penWidth: Int,
        toolType: Int
    ): T

    /**
     * Called on every MOVE and on UP, after the new ratio has been appended.
     */
    abstract fun onUpdateMovingTouchAction(
        x: Float,
        y: Float,
        relativePointRatio: PointF,
        action: T
    )

    abstract fun onDrawRemote(touchAction: T)
    /**
     * Called after the finished stroke has been given an id and added to cacheTouchActionList.
     */
    abstract fun onFinishDraw(action: T, x: Float, y: Float)

}
