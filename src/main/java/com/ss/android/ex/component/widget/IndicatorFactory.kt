/*
 * Builds the tab indicator for a MagicIndicator common navigator: a short rounded line in the
 * primary color whose two ends move with different interpolators. When PatchProxy reports the call
 * as supported, its result is returned and none of the setup below runs.
 */
package com.ss.android.ex.component.widget

import android.content.Context
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.ex.widget.R
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

object IndicatorFactory {
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    fun createIndicator(context: Context): IPagerIndicator {
        val patchProxy = PatchProxy.proxy(
            arrayOf<Any>(context),
            this,
            patchRedirect,
            false,
            24001
        )
        if (patchProxy.isSupported) {
            return patchProxy.result as IPagerIndicator
        }
        val mIndicatorColor = context.getResources().getColor(R.color.ex_color_primary)
        val indicator = LinePagerIndicator(context)
        indicator.mode = 2
        // Sizes are given in dp and converted to pixels for the current screen, so the 16 dp by 3
        // dp line with 2 dp corners keeps the same physical size on every density.
        indicator.lineWidth = DensityUtils.dpToPx(context,
            16f).toFloat()
        indicator.lineHeight = DensityUtils.dpToPx(context,
            3f).toFloat()
        indicator.roundRadius = DensityUtils.dpToPx(context,
            2f).toFloat()
        // The start edge speeds up while the end edge slows down with factor 0.5, so the two ends
        // of the line move at different rates during a page change.
        indicator.startInterpolator = AccelerateInterpolator()
        indicator.endInterpolator = DecelerateInterpolator(0.5f)
        indicator.setColors(mIndicatorColor)
        return indicator
    }
}
