/*
 * Styles a text view as a small chip. Each constructor runs initView, which sets margins, padding,
 * a background, a colour state list and the text size, converting dp sizes to pixels with dp2px.
 */
package com.ss.android.ex.business.teacher.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.teacher.R

class ExTeacherTagView : AppCompatTextView {
    companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    }
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, changeQuickRedirect, false, 22155).isSupported) {
            return
        }

        // The margins are set on the view's own layout params, 5dp on each side, so they go with
        // the view when the group adds it without explicit params.
        var params = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.bottomMargin = dp2px(5f)
        params.topMargin = dp2px(5f)
        params.leftMargin = dp2px(5f)
        params.rightMargin = dp2px(5f)
        layoutParams = params
        setPadding(dp2px(6f), dp2px(4f), dp2px(6f), dp2px(4f))
        setBackgroundResource(R.drawable.ex_teacher_tag_background)
        setTextColor(resources.getColorStateList(R.color.ex_teacher_tag_color))
        // The size is in sp, so it scales with the user's font size setting.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        // Removing the font padding keeps the text tight inside the 4dp vertical padding.
        includeFontPadding = false
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncation: 5dp at density 2.75 is 13.75 +
     * 0.5 = 14.25, which gives 14.
     */
    private fun dp2px(dp: Float): Int {
        val result = PatchProxy.proxy(arrayOf<Any>(dp), this, changeQuickRedirect, false, 22156)
        if (result.isSupported) {
            return result.result as Int
        }

        val scale = resources.displayMetrics.density
        return (dp * scale + 0.5f).toInt()
    }
}
