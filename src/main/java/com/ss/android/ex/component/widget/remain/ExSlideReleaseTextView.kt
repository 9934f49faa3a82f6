/*
 * A RelativeLayout that inflates a text view and an ExSlideReleaseView and drives both from one
 * offset. setOffset hands the offset to the slider, then slides the text in from the right and
 * fades it in, as long as the offset does not exceed mMaxOffset. Every constructor inflates the
 * children, so the view references are set up at construction.
 */
package com.ss.android.ex.component.widget.remain

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.widget.R

class ExSlideReleaseTextView : RelativeLayout {
    private var textView: TextView? = null
    private var sliderReleaseView: ExSlideReleaseView? = null
    /**
     * Defaults to Int.MAX_VALUE, so until setMaxOffset is called the text stays shifted by almost
     * its full width.
     */
    var mMaxOffset = Int.MAX_VALUE.toFloat()

    constructor(context: Context?) : super(context) {

        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {

        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()

    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {

        initViews()
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24478).isSupported) {
            return
        }
        LayoutInflater.from(context).inflate(R.layout.ex_slide_relase_text_view, this, true)
        textView = findViewById<View>(R.id.tv_text) as TextView?
        sliderReleaseView = findViewById<View>(R.id.slider_release_view) as ExSlideReleaseView?
    }

    fun setMaxOffset(maxOffset: Int) {
        mMaxOffset = maxOffset.toFloat()
    }

    fun setOffset(offset: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset), this, changeQuickRedirect, false, 24479).isSupported) {
            return
        }
        // Offsets above the maximum are ignored and the last applied state stays in place.
        if (offset <= mMaxOffset) {
            sliderReleaseView!!.setOffset(offset)
            val offsetF = offset.toFloat()
            val textWidth = textView!!.width.toFloat()
            val position = textView!!.paddingLeft
            // Alpha rises from 0 when the offset reaches the left padding to 1 when it reaches the
            // text width; with padding 20 and width 220, offset 120 gives 0.5.
            val alpha = (offsetF - position) / (textWidth - position)
            // The shift shrinks linearly to 0 as the offset reaches mMaxOffset; with a max of 200
            // and a width of 220, offset 100 moves the text 110 px right.
            val translateX = (1 - offsetF / mMaxOffset) * textWidth
            textView!!.translationX = translateX
            // Offsets below the left padding give a negative alpha, which is clamped to 0.
            textView!!.alpha = if (alpha < 0) 0f else alpha
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
