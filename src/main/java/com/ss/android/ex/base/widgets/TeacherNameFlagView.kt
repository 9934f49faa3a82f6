/*
 * Inflates ex_teacher_name_flag_view into a FrameLayout and exposes its name label and flag image.
 * Neither child is cached: titleView and flag look up tvName and ivFlag by id on every read. If
 * the changeQuickRedirect hook is set and claims the call, its result is returned instead.
 */
package com.ss.android.ex.base.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.R
import com.ss.android.image.AsyncImageView

class TeacherNameFlagView : FrameLayout {
    companion object {
        var changeQuickRedirect: com.meituan.robust.ChangeQuickRedirect? = null
    }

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
        if (changeQuickRedirect != null
            && PatchProxy.proxy(arrayOf(attrs), this, changeQuickRedirect, false, 14944).isSupported
        ) {
            // When the hook claims the call, nothing is inflated and the view has no children.
            return
        }
        LayoutInflater.from(context).inflate(R.layout.ex_teacher_name_flag_view, this)
    }

    /**
     * The layout must contain a TextView with id tvName; otherwise the lookup yields null and this
     * non-null getter throws.
     */
    val titleView: TextView
        get() = if (changeQuickRedirect != null) {
            (
                PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14945
                )
                ).let {
                if (it.isSupported) {
                    it.result as TextView
                } else {
                    findViewById<TextView>(R.id.tvName)
                }
            }
        } else {
            findViewById(R.id.tvName)
        }

    /**
     * Uses the same lookup, for the AsyncImageView with id ivFlag.
     */
    val flag: AsyncImageView
        get() = if (changeQuickRedirect != null) {
            (
                PatchProxy.proxy(
                    arrayOfNulls(0),
                    this,
                    changeQuickRedirect,
                    false,
                    14946
                )
                ).let {
                if (it.isSupported) {
                    it.result as AsyncImageView
                } else {
                    findViewById<AsyncImageView>(R.id.ivFlag)
                }
            }
        } else {
            findViewById(R.id.ivFlag)
        }
}
