/*
 * A selectable feature button with a label, a selected icon, and a container whose background and
 * text colour follow the checked state. initView inflates the layout and, when the
 * plan_edit_platform_feature_view_text attribute is set, copies it into the label. setFeatureText
 * and applyChecked both return this, so a caller can chain label, state and click listener in one
 * expression.
 */
package com.ss.android.ex.business.maincourse.autobook.views

import android.content.Context
import android.content.res.TypedArray
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.ss.android.ex.business.maincourse.R

class PlanEditPlatformFeatureView : FrameLayout {

    private var viewCache: HashMap<Int, View>? = null

    /**
     * Setting this field directly changes nothing on screen; only applyChecked also updates the
     * icon, text colour and background.
     */
    var checked = false

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflation must come first because the attribute branch below needs tvFeature to exist.
        LayoutInflater.from(getContext()).inflate(R.layout.ex_plan_platform_feature_view, this, true)
        // Kept nullable outside the try so that finally recycles it only when
        // obtainStyledAttributes actually returned one.
        var ta: TypedArray? = null
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.PlanEditPlatformFeatureView)
            val featureName = ta.getString(R.styleable.PlanEditPlatformFeatureView_plan_edit_platform_feature_view_text)
            // A missing or empty attribute leaves whatever label text the layout already defines.
            if (!TextUtils.isEmpty(featureName)) {
                findCachedView(R.id.tvFeature).run {
                    this as TextView
                    text = featureName
                }
            }
        } finally {
            ta?.recycle()
        }
    }

    /**
     * Read-only accessor that returns the same value as checked.
     */
    val ifChecked: Boolean get() = this.checked

    fun setFeatureText(featureText: String): PlanEditPlatformFeatureView {
        findCachedView(R.id.tvFeature).run {
            this as TextView
            text = featureText
        }
        return this
    }

    fun applyChecked(checked: Boolean): PlanEditPlatformFeatureView {
        this.checked = checked
        findCachedView(R.id.ivSelectedIcon).run {
            // INVISIBLE, unlike GONE, keeps the icon's space in the layout while unchecked.
            this.visibility = if (checked) View.VISIBLE else View.INVISIBLE
        }

        // Checked gives red text and the selected background; unchecked gives default black text
        // and the plain background. Each call sets both, whatever the previous state was.
        if (checked) {
            findCachedView(R.id.tvFeature).run {
                this as TextView
                setTextColor(resources.getColor(R.color.ex_red_text_color))
            }
            findCachedView(R.id.rlFeatureContainer).run {
                this as RelativeLayout
                setBackgroundResource(R.drawable.ex_plan_edit_feature_button_background_selected)
            }
        } else {
            findCachedView(R.id.tvFeature).run {
                this as TextView
                setTextColor(resources.getColor(R.color.ex_text_color_black_default))
            }
            findCachedView(R.id.rlFeatureContainer).run {
                this as RelativeLayout
                setBackgroundResource(R.drawable.ex_plan_edit_feature_button_background)
            }
        }
        return this
    }

    private fun findCachedView(id: Int): View {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view!!
    }
}
