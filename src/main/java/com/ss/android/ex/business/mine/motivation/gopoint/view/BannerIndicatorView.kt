/*
 * Shows a banner's page position as a "current/total" text pair and places itself at the bottom
 * end of its banner container. As a BannerIndicator, callers take getIndicatorView for placement,
 * call setIndicatorPosition with the page count, and call onPageSelected on each page change. Both
 * of the last two rewrite the text views inflated in the constructor and update the
 * IndicatorConfig kept alongside. Scroll callbacks only record the latest offset.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.common.utility.DimensionUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.banner.dimen.IndicatorConfig
import com.ss.android.ex.component.widget.banner.indicator.BannerIndicator
import kotlinx.android.extensions.LayoutContainer

class BannerIndicatorView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), BannerIndicator, LayoutContainer {
    /**
     * Each view class here carries this static redirect, and every PatchProxy.proxy call passes
     * it. When the returned result reports isSupported, the method returns at once, using the
     * supplied result where a value is needed.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var indicatorConfig: IndicatorConfig
    private var positionOffset = 0f

    override val containerView: View
        get() = this

    init {
        indicatorConfig = IndicatorConfig()
        initView(context)
    }

    private fun initView(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 19203).isSupported) {
            return
        }

        // Inflation needs a context; with null the view stays empty of the tvCurrent and tvSize
        // children.
        if (context != null) {
            View.inflate(context, R.layout.ex_good_detail_banner_indicator, this)
        }
    }

    override fun getIndicatorView(): View {
        val result = PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19204)
        if (result.isSupported) {
            return result.result as View
        }
        // Replaces this view's own layout params with FrameLayout ones anchored bottom|end with
        // 16dp right and 25dp bottom margins, so the placement only takes effect inside a
        // FrameLayout parent.
        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.gravity = Gravity.BOTTOM or Gravity.END
        layoutParams.rightMargin = DimensionUtils.dipToPx(context, 16f).toInt()
        layoutParams.bottomMargin = DimensionUtils.dipToPx(context, 25f).toInt()
        this.layoutParams = layoutParams
        return this
    }

    override fun getIndicatorConfig(): IndicatorConfig {
        return indicatorConfig
    }

    override fun setIndicatorPosition(total: Int, position: Int) {
        if (PatchProxy.proxy(arrayOf(total, position), this, changeQuickRedirect, false, 19205).isSupported) {
            return
        }
        indicatorConfig.setDotCount(total)
        indicatorConfig.setDotSpacing(position)
        val tvCurrent = findViewById<TextView>(R.id.tvCurrent)
        // Position is zero-based but shown one-based: position 0 of total 5 reads "1" and "/5".
        tvCurrent.text = (position + 1).toString()
        val tvSize = findViewById<TextView>(R.id.tvSize)
        tvSize.text = "/" + total.toString()
    }



    /***
     * 两个页面中间变化的回调
     * @param position：指当前position
     * @param positionOffset：设置距离
     * @param positionOffsetPixels：偏移像素值
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Only records the fraction; the text changes wait for onPageSelected.
        this.positionOffset = positionOffset
    }

    override fun onPageSelected(position: Int) {
        if (PatchProxy.proxy(arrayOf(position), this, changeQuickRedirect, false, 19206).isSupported) {
            return
        }
        // Updates only the current number; the "/total" text keeps the value from the last
        // setIndicatorPosition.
        indicatorConfig.setDotSpacing(position)
        val tvCurrent = findViewById<TextView>(R.id.tvCurrent)
        tvCurrent.text = (position + 1).toString()
    }

    override fun onPageScrollStateChanged(state: Int) {}
}
