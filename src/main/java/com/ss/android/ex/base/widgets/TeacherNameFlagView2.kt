/*
 * Shows a teacher name with a flag image laid over its right end, inflated from
 * ex_teacher_name_flag_layout. initView binds the label, image and root views and reads the
 * optional left_teacher_name attribute. setFlagUrl or setFlagResource loads the flag and calls
 * updateLayout, which sizes the image in dp and reserves room for it at the end of the text.
 * setLeftText returns the view for chaining and leftText exposes the label itself, while
 * setFlagVisible shows or hides only the image. Each method and the getter return the
 * changeQuickRedirect hook's result when the hook is set and claims the call.
 */
package com.ss.android.ex.base.widgets

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.R
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

class TeacherNameFlagView2 : FrameLayout {
    companion object {
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

    private lateinit var tvLeft: TextView
    private var ivFlag: AsyncImageView? = null
    private var llRoot: LinearLayout? = null
    private var rootView: View? = null

    /**
     * Pixels per dp. Property initializers run before the secondary constructor bodies, so this
     * value is set before initView.
     */
    private val density = DensityUtils.dpToPxFloat(context, 1f)

    constructor(context: Context?) : super(context) {
        initView(null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(attrs), this, changeQuickRedirect, false, 14949)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_name_flag_layout, this)
        tvLeft = findViewById(R.id.tv_left)
        ivFlag = findViewById(R.id.aiv_right)
        llRoot = findViewById(R.id.ll_root)
        rootView = llRoot
        attrs?.let { it ->
            context.obtainStyledAttributes(it, R.styleable.TeacherNameFlagView2).apply {
                val left_teacher_name = getString(R.styleable.TeacherNameFlagView2_left_teacher_name)
                // A missing or empty attribute leaves the name empty.
                if (TextUtils.isEmpty(left_teacher_name)) {
                    tvLeft.text = ""
                } else {
                    tvLeft.text = left_teacher_name
                }
                // Releases the TypedArray once its one attribute has been read.
                recycle()
            }
        }
    }

    /**
     * Width and height are in dp. The URL is handed to the image view and the row is then laid out
     * for that size.
     */
    fun setFlagUrl(sourceUrl: String, width: Float, height: Float) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(sourceUrl, width, height), this, changeQuickRedirect, false, 14950)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        ivFlag!!.setUrl(sourceUrl)
        updateLayout(width, height)
    }

    fun setFlagResource(resId: Int, width: Float, height: Float) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(resId, width, height), this, changeQuickRedirect, false, 14951)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        ivFlag!!.setImageResource(resId)
        updateLayout(width, height)
    }

    private fun updateLayout(width: Float, height: Float) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(width, height), this, changeQuickRedirect, false, 14952)
            if (patchProxyResult.isSupported) {
                return
            }
        }
        // At a density of 3, a 16 by 11 dp flag becomes 48 by 33 px. The name gets 48 + 15 = 63 px
        // of right padding and the flag gets a left margin of -48 px, so the flag sits inside that
        // padding.
        val imgWidth = (width * density).toInt()
        val imgHeight = (height * density).toInt()
        ivFlag!!.run {
            layoutParams = LinearLayout.LayoutParams(imgWidth, imgHeight)
        }
        // The gap beyond the image is 5 dp; both values are applied through ViewUtils.
        ViewUtils.setPaddingRight(tvLeft, (imgWidth + density * 5).toInt())
        ViewUtils.setLeftMargin(ivFlag, -1 * imgWidth)
    }

    //返回自身，为了链式调用
    fun setLeftText(leftText: String?): TeacherNameFlagView2 {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(arrayOf(leftText), this, changeQuickRedirect, false, 14953)
            if (patchProxyResult.isSupported) {
                return patchProxyResult.result as TeacherNameFlagView2
            }
        }
        tvLeft.text = leftText
        return this
    }

    /**
     * Gives direct access to the label for styling beyond what setLeftText offers.
     */
    val leftText: TextView
        get() = if (changeQuickRedirect != null) {
            (
                PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14954
                )
                ).let {
                if (it.isSupported) {
                    it.result as TextView
                } else {
                    tvLeft
                }
            }
        } else {
            tvLeft
        }

    fun setFlagVisible(visible: Boolean) {
        if (changeQuickRedirect != null) {
            val patchProxyResult =
                PatchProxy.proxy(
                    arrayOf<Any>(if (visible) 1.toByte() else 0.toByte()),
                    this,
                    changeQuickRedirect,
                    false,
                    14955
                )
            if (patchProxyResult.isSupported) {
                return
            }
        }
        ivFlag?.let {
            // GONE frees the image's space in the row; the name's right padding from updateLayout
            // stays as it was.
            it.visibility = when (visible) {
                true -> View.VISIBLE
                else -> View.GONE
            }
        }
    }
}
