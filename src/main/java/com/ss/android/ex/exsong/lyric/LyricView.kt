/*
 * Shows every lyric line stacked vertically, with the current sentence drawn in its own paint and
 * scrolled towards the middle as playback moves on. updateLyric finds the sentence for the
 * playback position and either jumps there with resetLines or scrolls there with animateToLines.
 * The scroll works by animating curYOff, which each redraw subtracts from the line positions.
 * drawLines lays the lines out and records each line's vertical slot in rList. onTouchEvent and
 * touchedLine then read rList to find the tapped line, so taps are matched against the last drawn
 * frame.
 */
package com.ss.android.ex.exsong.lyric

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator

import com.ss.android.ex.explayer.PlayerUtils

/**
 * 显示全部歌词，随歌词播放而滚动
 */
class LyricView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : View(context, attrs, defStyle) {

    /**
     * Height of the current line as measured in the last draw; animateToLines uses it as the
     * scroll distance, so it holds the previous frame's value.
     */
    private var currentLineHeight = 0
    private var lines: List<String>? = null
    private var currentSentence: Sentence? = null

    /**
     * Offset subtracted from the start position of the current and earlier lines; animated from 0
     * up to one line slot.
     */
    var curYOff = 0

    /**
     * Only the vertical coordinate is matched against line slots in touchedLine.
     */
    private var touchY = 0
    private var touchX = 0
    private var listener: OnLineChangedListener? = null

    private var paintCurrent: TextPaint = TextPaint()
    private var paintNormal: TextPaint = TextPaint()

    /**
     * Line index to vertical slot, rebuilt on every draw; left and right stay 0, so only top and
     * bottom carry meaning.
     */
    private val rList = SparseArray<Rect>()
    private val notifyRunnable: Runnable

    private var lineSpacing = PlayerUtils.dpToPx(24.0f)
    /**
     * -1 means no lyric; it is written together with lines under the view's lock.
     */
    private var currentIndex = -1

    init {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        // Resolves the line when it runs, so it uses the last recorded touchY and the slots from
        // the most recent draw, and calls the listener only on a hit.
        notifyRunnable = Runnable {
            val line = touchedLine
            if (line >= 0) {
                listener?.onLineChanged(line)
            }
        }
    }

    fun setPaints(paintCurrent: TextPaint, paintNormal: TextPaint) {
        this.paintCurrent = paintCurrent
        this.paintNormal = paintNormal
    }

    fun updateLyric(lyric: Lyric?, currentPosition: Long) {
        lyric?.sentences?.run {
            if (isNotEmpty()) {
                var lineIndex = 0
                var isSentenceLine = false
                for (sentence in this) {
                    if (lineIndex == 0 && currentPosition < sentence.fromTime) {
                        if (currentSentence != sentence) {
                            currentSentence = sentence
                            isSentenceLine = true
                        }
                        break
                    }
                    // Both ends are inclusive and the first match wins, so position 1000 selects
                    // the earlier sentence.
                    if (sentence.isInTime(currentPosition)) {
                        currentSentence?.run {
                            if (this != sentence) {
                                currentSentence = sentence
                                isSentenceLine = true
                            }
                        } ?: run {
                            currentSentence = sentence
                            isSentenceLine = true
                        }
                        break
                    }
                    lineIndex++
                }
                // 没有匹配的句子时从第一行开始
                if (lineIndex >= size) lineIndex = 0
                // Covers a first call whose position falls in a gap between sentences: the first
                // sentence is chosen.
                if (currentSentence == null) {
                    currentSentence = this[0]
                    isSentenceLine = true
                }
                // Lines are redrawn only when the chosen sentence changed, so repeated calls at
                // the same position, and positions matching nothing, leave the display untouched.
                if (isSentenceLine) {
                    val lines = map { it.content }
                    if (lineIndex <= 0) {
                        resetLines(0, lines)
                    } else {
                        animateToLines(lineIndex, lines)
                    }
                }
            }
        } ?: run {
            // A null lyric or null sentence list clears the view: drawLines returns early and
            // touches are ignored.
            resetLines(-1, null)
        }
    }

    /**
     * Locks on the view instance, the same monitor that animateToLines and drawLines use, so the
     * index and lines are swapped together.
     */
    @Synchronized
    private fun resetLines(newIndex: Int, newLines: List<String>?) {
        currentIndex = newIndex
        lines = newLines
        postInvalidate()
    }

    @Synchronized
    private fun animateToLines(newIndex: Int, newLines: List<String>?) {
        currentIndex = newIndex
        lines = newLines
        // Scrolls by one slot of the previous current line, which is its text height plus
        // lineSpacing.
        val animator = ValueAnimator.ofInt(0, currentLineHeight + lineSpacing)
        animator.addUpdateListener { animation ->
            curYOff = animation.animatedValue as Int
            postInvalidate()
        }
        val interpolator = LinearInterpolator()
        animator.interpolator = interpolator
        // One second at a constant speed.
        animator.duration = 1000
        // Started on the UI thread, since animators need a Looper and this may run off it.
        post { animator.start() }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawLines(canvas)
    }

    // Under the view's lock, so resetLines cannot change the index and lines in the middle of a draw.
    @Synchronized
    private fun drawLines(canvas: Canvas) {
        // Cleared before the early return, so slots from an earlier lyric cannot match taps once
        // the lines are gone.
        rList.clear()
        val lines = lines ?: return
        val count = lines.size
        if (currentIndex >= count) {
            return
        }
        val centerY = height / 2 - 80
        var y: Int
        if (currentIndex > 0) {
            y = centerY - curYOff
            // Earlier lines stack upwards from the current line, each slot running from nextY up
            // to y.
            for (i in (0 until currentIndex).reversed()) {
                val noScrollString = lines[i]
                val uninteractiveTextLayout = StaticLayout(noScrollString,
                        paintNormal,
                        width,
                        Layout.Alignment.ALIGN_CENTER,
                        1.0f,
                        0.0f,
                        false)
                val nextY = y - uninteractiveTextLayout.height - lineSpacing
                val lineBounds = Rect(0, nextY, 0, y)
                rList.put(i, lineBounds)
                canvas.save()
                canvas.translate(0f, y.toFloat())
                uninteractiveTextLayout.draw(canvas)
                canvas.restore()
                y = nextY
            }
        }
        val scrollString = lines[currentIndex]
        val activeTextLayout = StaticLayout(scrollString,
                paintCurrent,
                width,
                Layout.Alignment.ALIGN_CENTER,
                1.0f,
                0.0f,
                false)
        // Kept for the next animateToLines call.
        currentLineHeight = activeTextLayout.height
        y = centerY - curYOff
        // The current slot covers spacing plus text height. For example, y 400, spacing 60 and
        // height 50 give the slot 400–510.
        val currentBottom = lineSpacing + y + activeTextLayout.height
        rList.put(currentIndex, Rect(0, y, 0, currentBottom))
        canvas.save()
        canvas.translate(0f, currentBottom.toFloat())
        activeTextLayout.draw(canvas)
        canvas.restore()
        y = currentBottom

        // Following lines stack downwards, and each slot ends at the new y.
        for (i in currentIndex + 1 until count) {
            val noScrollString = lines[i]
            val uninteractiveTextLayout = StaticLayout(noScrollString,
                    paintNormal,
                    width,
                    Layout.Alignment.ALIGN_CENTER,
                    1.0f,
                    0.0f,
                    false)
            y += lineSpacing + uninteractiveTextLayout.height
            val lineBounds = Rect(0, y - uninteractiveTextLayout.height - lineSpacing, 0, y)
            rList.put(i, lineBounds)
            canvas.save()
            canvas.translate(0f, y.toFloat())
            uninteractiveTextLayout.draw(canvas)
            canvas.restore()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val y = event.y.toInt()
        val x = event.x.toInt()
        // With no lines the gesture is not consumed.
        if (lines == null) return false
        if (event.action == MotionEvent.ACTION_UP) {
            touchY = y
            touchX = x
            val line = touchedLine

            // 点到了歌词才本地响应
            return if (line >= 0) {
                super.onTouchEvent(event)
            } else false
        }
        return super.onTouchEvent(event)
    }

    private val touchedLine: Int
        get() {
            var line = -1
            // SparseArray keys iterate in ascending order and the bounds are inclusive, so a touch
            // on a shared edge resolves to the lower index; a miss gives -1.
            for (i in 0 until rList.size()) {
                val key = rList.keyAt(i)
                val lineBounds = rList.get(key)
                if (lineBounds != null && touchY in lineBounds.top..lineBounds.bottom) {
                    line = key
                    break
                }
            }
            return line
        }

    interface OnLineChangedListener {
        fun onLineChanged(index: Int)
    }
}
