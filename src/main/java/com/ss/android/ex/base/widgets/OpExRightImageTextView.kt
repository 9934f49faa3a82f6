/*
 * Shows a text label with a small image pulled over its right end, inflated from
 * op_widget_left_text_right_image_view. Each constructor calls initAttributes, which binds the
 * child views and applies the optional left_text_ritv and right_image_holder_ritv XML attributes.
 * setRightImage sets the drawable and calls updateLayout, which sizes the image in dp and reserves
 * room for it at the end of the text. Text can be set directly through setLeftText, or stored with
 * setText and written later by applyText; most setters return the view so calls can be chained.
 */
package com.ss.android.ex.base.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.R
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

class OpExRightImageTextView : FrameLayout {
    companion object {
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    lateinit var tvLeft: TextView
    private var ivRight: ImageView? = null
    private var text: String? = null
    var llRoot: LinearLayout? = null
    private var rootView: View? = null

    /**
     * Pixels per dp. Property initializers run before any secondary constructor body, so this
     * value is ready when initAttributes reaches updateLayout.
     */
    private val density = DensityUtils.dpToPxFloat(context, 1f)

    constructor(context: Context?) : super(context) {
        initAttributes(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(attrs)
    }

    private fun initAttributes(attrs: AttributeSet?) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(attrs), this, changeQuickRedirect, false, 14932)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        LayoutInflater.from(context).inflate(R.layout.op_widget_left_text_right_image_view, this)
        tvLeft = findViewById(R.id.tv_left)
        ivRight = findViewById(R.id.aiv_right)
        llRoot = findViewById(R.id.ll_root)
        rootView = llRoot

        attrs?.let { it ->
            context.obtainStyledAttributes(it, R.styleable.OpExRightImageTextView).apply {
                val left_text = getString(R.styleable.OpExRightImageTextView_left_text_ritv)
                // A missing or empty attribute leaves the label empty.
                if (TextUtils.isEmpty(left_text)) {
                    tvLeft.text = ""
                } else {
                    tvLeft.text = left_text
                }
                // -1 marks the attribute as absent; a drawable given in XML is shown at 8 by 8 dp.
                val tmpId = getResourceId(R.styleable.OpExRightImageTextView_right_image_holder_ritv, -1)
                if (-1 != tmpId) {
                    setRightImage(tmpId, 8f, 8f)
                }
            }
        }
    }

    /**
     * Only stores the value; the label changes when applyText runs afterwards.
     */
    fun setText(value: String?): OpExRightImageTextView {
        text = value
        return this
    }

    fun applyText(): OpExRightImageTextView {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14933)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OpExRightImageTextView
            }
        }
        // Writes whatever setText stored last, so a null value clears the label.
        tvLeft.text = text
        return this
    }

    private fun setLastImageResId(id: Int) {
        lastImageResId = id
    }

    /**
     * Returns -1 until setRightImage has run, and that includes the call made for the XML
     * attribute.
     */
    fun getLastImageResId(): Int {
        return lastImageResId
    }

    fun setRightImage(resId: Int, width: Float, height: Float) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(resId, width, height), this, changeQuickRedirect, false, 14934)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        setLastImageResId(resId)
        ivRight!!.setImageResource(resId)
        updateLayout(width, height)
    }

    /**
     * Although it is declared below the methods, this initializer runs before initAttributes, so
     * an id stored from XML is not reset to -1.
     */
    private var lastImageResId: Int = -1

    private fun updateLayout(width: Float, height: Float) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(width, height), this, changeQuickRedirect, false, 14935)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // Sizes in dp are converted to pixels and truncated. At a density of 2.625, 8 dp gives 21
        // px, and the padding below becomes 21 + 10.5, truncated to 31.
        val imgWidth = (width * density).toInt()
        val imgHeight = (height * density).toInt()
        ivRight!!.run {
            layoutParams = LinearLayout.LayoutParams(imgWidth, imgHeight)
        }
        // The label's right padding is the image width plus 4 dp, and the image's left margin is
        // minus its own width, both passed through ViewUtils. This pulls the image back over that
        // padded strip instead of widening the row.
        ViewUtils.setPaddingRight(tvLeft, (imgWidth + density * 4).toInt())
        ViewUtils.setLeftMargin(ivRight, -1 * imgWidth)
    }

    fun self(): OpExRightImageTextView {
        return this
    }

    fun setLeftText(leftText: String?): OpExRightImageTextView {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(leftText), this, changeQuickRedirect, false, 14936)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OpExRightImageTextView
            }
        }
        tvLeft?.text = leftText
        return this
    }

    fun setLeftTextColor(colorResId: Int): OpExRightImageTextView {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(colorResId), this, changeQuickRedirect, false, 14937)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OpExRightImageTextView
            }
        }
        // colorResId is a color resource id resolved through resources, not a raw color value.
        tvLeft?.setTextColor(resources.getColor(colorResId))
        return this
    }

    fun setLeftTextSize(size: Int): OpExRightImageTextView {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(size), this, changeQuickRedirect, false, 14938)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as OpExRightImageTextView
            }
        }
        // TextView reads this float as sp, so 14 gives 14sp.
        tvLeft?.textSize = size.toFloat()
        return this
    }
}
