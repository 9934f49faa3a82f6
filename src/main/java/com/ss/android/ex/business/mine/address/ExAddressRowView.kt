/*
 * A form row with a left label, a middle text input, a right icon and an underline, whose layout
 * is chosen by the view_type XML attribute. Every constructor runs parseAttributes, which inflates
 * one of two layouts and then calls bindViews to cache its children. The public fields are set
 * only after construction completes.
 */
package com.ss.android.ex.business.mine.address

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.mine.R

class ExAddressRowView : FrameLayout {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * The view fields are set by bindViews and stay null if the inflated layout has no view with
     * the matching id.
     */
    private var vUnderline: View? = null

    var tvLeft: TextView? = null

    var ivRight: ImageView? = null

    var etMiddle: EditText? = null
    var llContentBody: LinearLayout? = null

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        parseAttributes(attrs)
    }

    constructor(context: Context) : super(context) {
        parseAttributes(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        parseAttributes(attrs)
    }

    private fun parseAttributes(attr: AttributeSet?) {
        if (PatchProxy.proxy(arrayOf<Any?>(attr), this, changeQuickRedirect, false, 18144).isSupported) return
        // Held outside the try so that finally can recycle it even when inflation throws.
        var arr: TypedArray? = null
        try {
            arr = context.obtainStyledAttributes(attr, R.styleable.ExAddressRowView)
            // A missing attribute gives null, which falls through to the default layout.
            val type: String? = arr.getString(R.styleable.ExAddressRowView_view_type)
            // The "t2" view type selects the alternate layout.
            if (!TextUtils.isEmpty(type) && "t2" == type) {
                LayoutInflater.from(context).inflate(R.layout.ex_address_one_row_view_2, this, true)
            } else {
                LayoutInflater.from(context).inflate(R.layout.ex_address_one_row_view, this, true)
            }
        } finally {
            if (arr != null) {
                arr.recycle()
            }
        }
        // Must follow inflation, because findViewById only finds children once the layout is
        // attached to this view.
        bindViews()
    }

    private fun bindViews() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 18145).isSupported) return
        tvLeft = findViewById<TextView>(R.id.tv_left)
        ivRight = findViewById<ImageView>(R.id.iv_right)
        etMiddle = findViewById<EditText>(R.id.et_input)
        vUnderline = findViewById(R.id.v_underline)
        llContentBody = findViewById(R.id.llContentBody)
    }

    fun setUnderlineVisibility(show: Boolean) {
        // The Boolean goes to PatchProxy as a byte: 1 for true and 0 for false.
        if (PatchProxy.proxy(arrayOf<Any?>((if (show) 1 else 0).toByte()), this, changeQuickRedirect, false, 18148).isSupported) return
        // GONE also frees the underline's space in the layout. The view is looked up again here
        // rather than read from vUnderline.
        findViewById<View>(R.id.v_underline).visibility = if (show) View.VISIBLE else View.GONE
    }

    // Does nothing.
    fun setRedDotVisibility(show: Boolean) {}
}
