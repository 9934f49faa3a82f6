/*
 * Builds one horizontal row with a left title, an optional middle-right text, an optional right
 * image, a bottom underline and a red dot. Both constructors funnel into applyAttributes, which
 * reads the XML attributes, inflates the row layout into this FrameLayout and caches the child
 * views. It then pushes the values it read through the public setters. Those setters update the
 * stored field and the matching view and return this for chaining, so code can call them again
 * after construction to change the row.
 */
package com.ss.android.ex.business.mine.widget

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.mine.R

/**
 * 自定义左侧、中间、右侧三部分的View
 */
class ExWidgetOneRowThreeItemView : FrameLayout {
    var mTitle: String? = null
    var mImageResId: Int = 0
    var tvLeft: TextView? = null
    var ivRight: ImageView? = null
    @JvmField
    var middleRightText: String? = null
    @JvmField
    var middleRightTextView: TextView? = null
    private var underlineView: View? = null
    private var redDotView: ImageView? = null

    /**
     * Built from code, there are no attributes, so the title and middle text stay null, the image
     * id stays 0 and the underline is shown.
     */
    constructor(context: Context) : super(context) {
        applyAttributes(null)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        applyAttributes(attrs)
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf(attrs), this, patchRedirect, false, 19856).isSupported) {
            return
        }
        // Stays true when no attributes are given, so the underline shows by default.
        var showUnderline = true
        if (attrs != null) {
            var typedArray: TypedArray? = null
            try {
                // Missing string attributes become empty strings. A missing image defaults to -1,
                // which setRightImageResId treats as no image. The TypedArray is recycled in
                // finally even if a read throws.
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExWidgetOneRowThreeItemView)
                mTitle = typedArray.getString(R.styleable.ExWidgetOneRowThreeItemView_ex_widget_one_row_tow_item_title)
                if (mTitle == null) {
                    mTitle = ""
                }
                middleRightText = typedArray.getString(R.styleable.ExWidgetOneRowThreeItemView_ex_widget_one_row_tow_item_middle_right_text)
                if (middleRightText == null) {
                    middleRightText = ""
                }
                mImageResId = typedArray.getResourceId(R.styleable.ExWidgetOneRowThreeItemView_ex_widget_one_row_tow_item_right_image_res_id, -1)
                showUnderline = typedArray.getBoolean(R.styleable.ExWidgetOneRowThreeItemView_ex_widget_one_row_tow_item_underline, true)
            } finally {
                typedArray?.recycle()
            }
        }

        // Inflation must come before initViews, and initViews before the setters, because the
        // setters dereference the cached views with !!.
        LayoutInflater.from(context).inflate(R.layout.ex_widget_one_row_three_item, this)
        initViews()
        setTitle(mTitle)
        setMiddleRightText(middleRightText)
        setRightImageResId(mImageResId)
        setUnderlineVisibility(showUnderline)

    }

    private fun initViews() {
        if (PatchProxy.proxy(emptyArray(), this, patchRedirect, false, 19857).isSupported) {
            return
        }
        tvLeft = findViewById<View>(R.id.tv_left) as TextView
        ivRight = findViewById<View>(R.id.iv_right) as ImageView
        middleRightTextView = findViewById<View>(R.id.tv_middle_right_text) as TextView
        underlineView = findViewById(R.id.v_underline)
        redDotView = findViewById(R.id.iv_red_dot)
    }

    fun setTitle(title: String?): ExWidgetOneRowThreeItemView {
        val result = PatchProxy.proxy(arrayOf<Any?>(title), this, patchRedirect, false, 19859)
        if (result.isSupported) {
            return result.result as ExWidgetOneRowThreeItemView
        }

        this.mTitle = title
        tvLeft!!.text = this.mTitle
        return this
    }

    fun setMiddleRightText(middleRightText: String?): ExWidgetOneRowThreeItemView {
        val result = PatchProxy.proxy(arrayOf<Any?>(middleRightText), this, patchRedirect, false, 19860)
        if (result.isSupported) {
            return result.result as ExWidgetOneRowThreeItemView
        }

        this.middleRightText = middleRightText
        // Empty or null text clears the view and makes it INVISIBLE, so it keeps its space in the
        // row instead of collapsing as GONE would.
        if (TextUtils.isEmpty(this.middleRightText)) {
            middleRightTextView!!.text = ""
            middleRightTextView!!.visibility = View.INVISIBLE
        } else {
            middleRightTextView!!.visibility = View.VISIBLE
            middleRightTextView!!.text = this.middleRightText
        }
        return this
    }

    fun setRightImageResId(resId: Int): ExWidgetOneRowThreeItemView {
        val result = PatchProxy.proxy(arrayOf<Any?>(resId), this, patchRedirect, false, 19861)
        if (result.isSupported) {
            return result.result as ExWidgetOneRowThreeItemView
        }

        this.mImageResId = resId
        // Only a negative id hides the image. An id of 0, the value left by the code-only
        // constructor, still shows the image view and passes 0 to setImageResource.
        if (this.mImageResId < 0) {
            ivRight!!.visibility = View.GONE
        } else {
            ivRight!!.visibility = View.VISIBLE
            ivRight!!.setImageResource(this.mImageResId)
        }
        return this
    }

    /**
     * @param visibility 是否显示底部分割线
     */
    fun setUnderlineVisibility(visibility: Boolean) {
        // The boolean is handed to the patch dispatcher as a byte, 1 or 0.
        if (PatchProxy.proxy(arrayOf<Any?>((if (visibility) 1 else 0).toByte()), this, patchRedirect, false, 19862).isSupported) {
            return
        }
        val view = findViewById<View>(R.id.v_underline)
        // Hidden with GONE, so the row gives up the line's space.
        view.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    fun setRedDotVisibility(showRedDot: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any?>((if (showRedDot) 1 else 0).toByte()), this, patchRedirect, false, 19863).isSupported) {
            return
        }
        // Does nothing if the inflated layout has no iv_red_dot.
        redDotView?.let {
            it.visibility = if (showRedDot) View.VISIBLE else View.GONE
        }
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
