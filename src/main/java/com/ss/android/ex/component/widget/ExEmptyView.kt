/*
 * Builds an empty-state view. ExEmptyView is a LinearLayout shell that starts with no children.
 * Its nested Builder collects button text, icon, description, title, background color and a click
 * listener. build() then inflates one of two layouts into the shell, binds the child views into
 * the shell's private fields, and applies the collected values. Until build() has bound them, the
 * shell's view fields are null, so the instance setters do nothing on a view created directly
 * through a constructor. After build(), those setters update the same bound children.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.ss.android.ex.base.mvp.view.TitleBar
import com.ss.android.ex.widget.R

class ExEmptyView : LinearLayout {
    constructor(context: Context?) : super(context) {
        initLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initLayout()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initLayout()
    }

    private var iconView: ImageView? = null
    private var descView: TextView? = null
    private var btnText: TextView? = null
    private var titleBar: TitleBar? = null

    /**
     * Sets MATCH_PARENT in both directions as the view's own layout params, which a parent's
     * addView without explicit params picks up.
     */
    private fun initLayout() {
        val rootParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        layoutParams = rootParams
    }


    /**
     * Makes the button visible as well as setting its text, even when the text is null.
     */
    fun setBtnText(btnText: String?) {
        this.btnText?.run {
            this.text = btnText
            this.visibility = View.VISIBLE
        }
    }


    fun setIconRes(@DrawableRes iconRes: Int) {
        this.iconView?.run {
            this.setImageResource(iconRes)
        }
    }

    fun setDescText(descText: String?) {
        this.descView?.run {
            this.text = descText
        }
    }


    /**
     * Like setBtnText, this also makes the title bar visible.
     */
    fun setTitleText(titleText: String?) {
        titleBar?.run {
            this.setTitle(titleText)
            this.visibility = View.VISIBLE
        }
    }


    fun setBtnOnClickListener(listener: OnClickListener?) {
        btnText?.setOnClickListener(listener)
    }

    /**
     * The ExEmptyView is created once per builder, when the builder is constructed, and build()
     * fills and returns that instance.
     */
    class Builder(private val context: Context?) {

        private val emptyView = ExEmptyView(context)

        private var contentView: View? = null

        private var btnText: String? = null
        /**
         * 0 means no icon, and build() then skips setImageResource.
         */
        private var iconRes: Int = 0
        private var descText: String? = null
        private var withTitleBar: Boolean = false
        private var titleText: String? = null
        /**
         * 0 means unset, and build() then leaves the content background as the layout defines it,
         * so a color value of 0 is never applied.
         */
        private var bgColor: Int = 0
        private var btnClickListener: OnClickListener? = null

        fun setBtnText(btnText: String?): Builder {
            this.btnText = btnText
            return this
        }

        fun setIconRes(@DrawableRes iconRes: Int): Builder {
            this.iconRes = iconRes;
            return this
        }

        fun setDescText(descText: String?): Builder {
            this.descText = descText
            return this
        }

        fun setWithTitleBar(withTitleBar: Boolean): Builder {
            this.withTitleBar = withTitleBar
            return this
        }

        fun setTitleText(titleText: String?): Builder {
            this.titleText = titleText
            return this
        }

        fun setBtnClickListener(listener: OnClickListener?): Builder {
            this.btnClickListener = listener
            return this
        }

        fun setBgColor(@ColorInt bgColor: Int): Builder {
            this.bgColor = bgColor
            return this
        }

        fun build(): ExEmptyView {
            // The title-bar layout is chosen only after setWithTitleBar(true). Inflating with
            // attachToRoot false returns the content root, which is added to the shell on the next
            // line.
            contentView = if (withTitleBar) {
                LayoutInflater.from(context).inflate(R.layout.ex_empty_view_with_title_bar, emptyView, false)
            } else {
                LayoutInflater.from(context).inflate(R.layout.ex_empty_view, emptyView, false)
            }
            emptyView.addView(contentView)

            // Binding must come before the steps below, because they write through the shell's
            // fields.
            bindViews(contentView!!)

            // Null or empty button text leaves the button as the layout defines it. Here
            // emptyView.btnText is the button TextView, while btnText is the builder's string.
            btnText?.let {
                if (TextUtils.isEmpty(it)) {
                    return@let
                }
                emptyView.btnText!!.run {
                    this.text = btnText
                    this.visibility = View.VISIBLE
                }
            }

            if (iconRes != 0) {
                emptyView.iconView!!.setImageResource(iconRes)
            }

            descText?.let {
                if (TextUtils.isEmpty(it)) {
                    return@let
                }
                emptyView.descView!!.run {
                    this.text = descText
                }
            }

            // If the inflated layout has no v_title_bar, the field is null and this block is
            // skipped. Otherwise the title is set and shown only when withTitleBar is true and
            // titleText is non-empty.
            emptyView.titleBar?.run {
                if (withTitleBar
                        && !TextUtils.isEmpty(titleText)) {
                    this.setTitle(titleText)
                    this.visibility = View.VISIBLE
                }
            }

            if (bgColor != 0) {
                // Colors the inflated content, not the outer shell.
                contentView?.setBackgroundColor(bgColor)
            }

            btnClickListener?.let { emptyView.btnText!!.setOnClickListener(it) }
            return emptyView
        }

        private fun bindViews(view: View) {
            emptyView.iconView = view.findViewById(R.id.iv_icon)
            emptyView.descView = view.findViewById(R.id.tv_desc)
            emptyView.btnText = view.findViewById(R.id.tv_button)
            emptyView.titleBar = view.findViewById(R.id.v_title_bar)
        }
    }
}
