/*
 * Couples a text label with a SlideReleaseView, both from an inflated layout. setOffset forwards
 * the offset to the slider and, in step, slides the text in from the right and fades it in as the
 * offset grows toward mMaxOffset.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.ex.component.widget.remain.SlideReleaseView
import com.ss.android.ex.widget.R

class SlideReleaseTextView : RelativeLayout {
    private var contentText: TextView? = null
    private var slideReleaseView: SlideReleaseView? = null

    /**
     * Defaults to Int.MAX_VALUE, so until a maximum is set no offset is rejected and the text
     * stays shifted by nearly its full width.
     */
    var mMaxOffset = Int.MAX_VALUE.toFloat()

    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        init()
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.slide_relase_text_view, this, true)
        contentText = findViewById(R.id.tv_text)
        slideReleaseView = findViewById(R.id.slider_release_view)
    }

    fun setMaxOffset(offset: Int) {
        mMaxOffset = offset.toFloat()
    }

    /**
     * Offsets above mMaxOffset are ignored and leave the last state in place. The text must
     * already be laid out so its width is known. Example: width 200, paddingLeft 20, max 100 and
     * offset 60 give translationX 80 and alpha 40/180 ≈ 0.22. A negative coefficient becomes alpha
     * 0.
     */
    fun setOffset(o: Int) {
        val offset = o.toFloat()

        if (offset <= mMaxOffset) {
            slideReleaseView!!.setOffset(o)

            val width = contentText!!.width
            val coefficient = (offset - contentText!!.paddingLeft) / (width - contentText!!.paddingLeft)
            val translation = (1 - offset / mMaxOffset) * width

            contentText!!.translationX = translation
            contentText!!.alpha = if (coefficient < 0) 0f else coefficient
        }
    }
}
