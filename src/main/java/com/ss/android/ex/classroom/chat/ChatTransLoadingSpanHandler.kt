/*
 * Animates a rotating loading icon placed after fixed text in a TextView. The init block builds 18
 * spans, each drawing the same bitmap turned by a multiple of 20 degrees. It also creates a
 * main-looper Handler that calls back into this object. start posts a tick for frame 0, and each
 * handleMessage rebuilds the text as content plus one placeholder covered by the current frame's
 * span. While isStart is set, each tick schedules the next frame interval milliseconds later, and
 * stop clears the flag and removes pending ticks, both under this object's monitor.
 */
package com.ss.android.ex.classroom.chat

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.classroom.R
import com.ss.android.ex.ui.BitmapLoader
import com.ss.android.ex.ui.ExViewUtil
import com.ss.android.ex.ui.emoji.EmojiSpan

/**
 * context is only used during construction to build the spans, while content and textView are kept
 * and reused on every frame.
 */
class ChatTransLoadingSpanHandler(context: Context, private val content: String, private val textView: TextView) : Handler.Callback {
    /**
     * Bound to the main looper, so handleMessage and therefore the TextView update run on the UI
     * thread whichever thread calls start or stop.
     */
    private val handler: Handler
    private val loadingDrawable: Array<EmojiSpan>
    /**
     * Read and written only inside synchronized(this); handleMessage reschedules only while it is
     * true, so clearing it ends the chain even if a tick is being handled.
     */
    var isStart = false
    /**
     * msg.obj must be the Int frame index posted by start or by the previous tick, otherwise the
     * cast fails.
     */
    override fun handleMessage(msg: Message): Boolean {
        val patch = PatchProxy.proxy(arrayOf(msg), this, changeQuickRedirect, false, 22270)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        // A new builder each tick starts from content alone, so the previous frame's placeholder
        // and span are replaced rather than piling up.
        val builder = SpannableStringBuilder(content)
        var index = msg.obj as Int
        // Wraps around: with 18 frames, index 18 becomes 0, so the spinner loops.
        if (index >= loadingDrawable.size) {
            index = 0
        }
        builder.append(EMOJI_CHAR)
        // The span covers exactly the appended placeholder, from content.length to the new end;
        // for content "abc" that is the range 3 to 7, so the icon is drawn right after the text.
        builder.setSpan(loadingDrawable[index], content.length, builder!!.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.text = builder
        synchronized(this) {
            if (isStart) {
                val msgIndex = handler.obtainMessage(INTERVAL_HANDLER_MSG_TYPE)
                // The next index is stored without wrapping; after frame 17 the message carries
                // 18, which the check at the top of the next tick turns into 0.
                msgIndex.obj = index + 1
                // Dropping pending ticks first keeps a single chain running. At 27 ms per frame,
                // 18 frames take about 486 ms per turn.
                handler.removeMessages(INTERVAL_HANDLER_MSG_TYPE)
                handler.sendMessageDelayed(msgIndex, interval.toLong())
            }
        }
        return false
    }

    fun start() {
        // Pending ticks are removed before index 0 is posted, so calling start again restarts from
        // the first frame instead of running a second chain.
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22271).isSupported) {
            return
        }
        synchronized(this) {
            isStart = true
            val msgIndex = handler.obtainMessage(INTERVAL_HANDLER_MSG_TYPE)
            msgIndex.obj = 0
            handler.removeMessages(INTERVAL_HANDLER_MSG_TYPE)
            handler.sendMessageDelayed(msgIndex, 0)
        }
    }

    fun stop() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22272).isSupported) {
            return
        }
        synchronized(this) {
            isStart = false
            // Once queued ticks are removed the animation halts, and the TextView keeps whatever
            // frame was set last.
            handler.removeMessages(INTERVAL_HANDLER_MSG_TYPE)
        }
    }

    companion object {
        // Hot-patch hook checked at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private const val TAG = "ChatTransLoadingSpanHandler"
        private const val INTERVAL_HANDLER_MSG_TYPE = 0

        private const val EMOJI_CHAR = "icon"

        /**
         * Delay in milliseconds between frames.
         */
        private const val interval = 27
        /**
         * Decodes the bitmap on each call and returns a drawable that rotates the canvas by degree
         * around the bitmap centre; the save and restore pair keeps the rotation from leaking into
         * later drawing on the same canvas.
         */
        private fun getRotateDrawable(context: Context, degree: Int): Drawable {
            val patch = PatchProxy.proxy(arrayOf(context, degree), this, changeQuickRedirect, false, 22273)
            if (patch.isSupported) {
                return patch.result as Drawable
            }
            val bitmap = BitmapLoader.decodeResource(context, R.drawable.ic_translate_loading)
            val result = object : BitmapDrawable(context.resources, bitmap) {
                override fun draw(canvas: Canvas) {
                    if (PatchProxy.proxy(arrayOf(canvas), this, changeQuickRedirect, false, 22275).isSupported) {
                        return
                    }
                    canvas.save()
                    canvas.rotate(degree.toFloat(), bitmap.width / 2.toFloat(), bitmap.height / 2.toFloat())
                    super.draw(canvas)
                    canvas.restore()
                }
            }
            // Bounds equal the bitmap's size, the same box whose centre is used as the rotation
            // pivot.
            result.setBounds(0, 0, bitmap.width, bitmap.height)
            return result
        }

        /**
         * Wraps one rotated drawable in an EmojiSpan and applies the vertical offset that
         * ExViewUtil.getEmojiSpanFixSize returns for this context.
         */
        fun createSpan(context: Context, degree: Int): EmojiSpan {
            val patch = PatchProxy.proxy(arrayOf(context, degree), this, changeQuickRedirect, false, 22274)
            if (patch.isSupported) {
                return patch.result as EmojiSpan
            }
            val emojiCompensation = ExViewUtil.getEmojiSpanFixSize(context)
            val loadingDrawable = getRotateDrawable(context, degree)
            val span = EmojiSpan(loadingDrawable)
            span.setVerticalOffset(emojiCompensation)
            return span
        }
    }

    init {
        // Built once per instance: 18 frames, each decoding the bitmap and holding its own angle.
        loadingDrawable = arrayOf(
                createSpan(context, 0),
                createSpan(context, 20),
                createSpan(context, 40),
                createSpan(context, 60),
                createSpan(context, 80),
                createSpan(context, 100),
                createSpan(context, 120),
                createSpan(context, 140),
                createSpan(context, 160),
                createSpan(context, 180),
                createSpan(context, 200),
                createSpan(context, 220),
                createSpan(context, 240),
                createSpan(context, 260),
                createSpan(context, 280),
                createSpan(context, 300),
                createSpan(context, 320),
                createSpan(context, 340))
        handler = Handler(Looper.getMainLooper(), this)
    }
}
