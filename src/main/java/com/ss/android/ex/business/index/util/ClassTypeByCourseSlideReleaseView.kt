/*
 * Shows a label beside a slide shape and moves both together as a drag offset changes. setOffset
 * forwards the offset to the inner ClassTypeByCourseSlideView, which redraws its bulge, then
 * slides the label and fades it in according to the same offset. Offsets above mMaxOffset are
 * ignored.
 */
package com.ss.android.ex.business.index.util

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.index.R

class ClassTypeByCourseSlideReleaseView : RelativeLayout {
    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    private var label: TextView? = null
    private var slideView: ClassTypeByCourseSlideView? = null
    /**
     * Defaults to Int.MAX_VALUE, so until setMaxOffset is called no offset is rejected and the
     * label stays about one full width to the right.
     */
    var mMaxOffset: Float = Int.MAX_VALUE.toFloat()

    constructor(context: Context?) : super(context) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews()
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
            : super(context, attrs, defStyleAttr, defStyleRes) {
        initViews()
    }

    /**
     * Inflates with this view as parent and attaches the layout, so the lookups below resolve
     * inside it; setOffset relies on both views being found.
     */
    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 16523).isSupported) {
            return
        }

        LayoutInflater.from(context).inflate(R.layout.class_type_slide_view, this, true)
        label = findViewById(R.id.tv_text)
        slideView = findViewById(R.id.slider_release_view)
    }

    fun setMaxOffset(offset: Int) {
        mMaxOffset = offset.toFloat()
    }

    fun setOffset(offset: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(offset), this, patchRedirect, false, 16524).isSupported) {
            return
        }

        // Offsets past the limit are dropped, which leaves the last drawn state in place.
        if (offset.toFloat() > mMaxOffset) return
        slideView!!.setOffset(offset)
        val width = label!!.width
        // Example: width 200, paddingLeft 20, offset 110 and mMaxOffset 220 give textOffset 90/180
        // = 0.5, translationX (1 - 0.5) * 200 = 100 and alpha 0.5. Offsets below paddingLeft make
        // textOffset negative, so alpha is held at 0.
        val offsetPadding = (offset - label!!.paddingLeft).toFloat()
        val totalPadding = (width - label!!.paddingLeft).toFloat()
        val textOffset = offsetPadding / totalPadding
        label!!.translationX = (1 - offset.toFloat() / mMaxOffset) * width
        label!!.alpha = if (textOffset < 0) 0f else textOffset
    }
}
