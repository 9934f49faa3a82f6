/*
 * Text view used for filter chips, with two visual states driven by the selected flag and optional
 * styling from XML attributes. Every constructor reads text_semi_bold_style and text_show. Every
 * selection change, including plain setSelected calls, goes through select or deselect, so text
 * color, background and selected state change together.
 */
package com.ss.android.ex.business.maincourse.bookfilter

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.ss.android.ex.business.maincourse.R
import java.util.Calendar

open class ExFilterTextView : AppCompatTextView {

    var timeStamp: Calendar? = null
        private set

    constructor(context: Context): super(context){
        initAttributes(context, null)
    }
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        initAttributes(context, attrs)
    }

    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        var semiBold = false
        var text: String? = ""
        if (attrs != null) {
            val array = getContext().obtainStyledAttributes(attrs, R.styleable.ExFilterTextView)
            semiBold = array.getBoolean(R.styleable.ExFilterTextView_text_semi_bold_style, false)
            text = array.getString(R.styleable.ExFilterTextView_text_show)
            array.recycle()
        }
        // The medium sans-serif face is applied only when the attribute asks for it and the device
        // runs Lollipop or later.
        if (semiBold && isLollipopOrLater) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
        }
        // A missing or empty text_show leaves the view's text as it is.
        if (text != null && text.isNotEmpty()) {
            setText(text)
        }
    }

    /**
     * Stores a copy, so later changes to the caller's Calendar do not reach this view.
     */
    fun setTimeStampClone(timeStamp: Calendar) {
        this.timeStamp = timeStamp.clone() as Calendar
    }

    override fun setSelected(selected: Boolean) {
        if (selected) {
            select()
        } else {
            deselect()
        }
    }

    fun select() {
        // super is called directly because calling setSelected here would recurse back into
        // select.
        super.setSelected(true)
        setTextColor(Color.parseColor("#FFFFFF"))
        setBackgroundResource(R.drawable.ex_filter_selected_background)
    }

    fun deselect() {
        super.setSelected(false)
        setTextColor(Color.parseColor("#222222"))
        setBackgroundResource(R.drawable.ex_filter_unselected_background)
    }

    /**
     * Applies the unselected state, then replaces its drawable background with a flat color.
     */
    fun setUnSelected(backgroundColor: Int) {
        deselect()
        setBackgroundColor(backgroundColor)
    }

    companion object {
        val isLollipopOrLater: Boolean
            get() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
    }
}
