/*
 * Backs the header of the points mall list as an Epoxy model view. It inflates the header layout
 * and shows the point balance in a bold font. It shows a point-expiry notice only when some points
 * are about to expire. Epoxy binds data and title-bar spacing through the @ModelProp setters, and
 * wires the three entry views through the @CallbackProp setters.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.ex_go_points_mall_header.view.*

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class GoPointsHeaderView(context: Context) : LinearLayout(context),
    LayoutContainer {
    // Returning the view itself lets the synthetic properties such as tvCount look up children
    // inside the layout inflated into this view.
    override val containerView: View = this

    init {
        // Inflation must run before the typeface is set, because tvCount exists only after the
        // layout is inflated.
        inflate(context, R.layout.ex_go_points_mall_header, this)

        tvCount.typeface = DinFonts.getDinAlternateBoldFont()
    }

    @ModelProp
    fun setData(data: PointStatistics?) {
        // A null statistic returns early, so the previously bound balance and notice visibility
        // stay as they were.
        if (data == null) {
            return
        }

        tvCount.text = data.balance.toString()
        // Only a positive expiring amount shows the notice. For example, an amount of 0 hides it
        // with GONE, so it takes no space.
        if (data.expiringAmount > 0) {
            tvExpireNotice.text = formatExpireNotice(
                data.expiringTime,
                data.expiringAmount
            )
            tvExpireNotice.visibility = View.VISIBLE
        } else {
            tvExpireNotice.visibility = View.GONE
        }
    }

    private fun formatExpireNotice(expireTime: Long, amount: Int): String {
        // Loads the millisecond timestamp into a calendar and formats it with the date format from
        // DateUtils2. It then fills the amount (%d) and that date (%s) into the notice template.
        val calendar = DateUtils2.newCalendar()
        calendar.timeInMillis = expireTime

        val date = DateUtils2.getChineseDateFormat().format(calendar.time)
        return String.format("有%d积分将于%s过期", amount, date)
    }

    @ModelProp
    fun setTitleBarHeight(height: Int) {
        // Sizes the spacer so the header content starts below the title bar height passed in by
        // the model.
        ViewUtils.setHeight(vTitleSpace, height)
    }

    @CallbackProp
    fun setGetPointsOnClickListener(listener: OnClickListener?) {
        vGetPoints.setOnClickListener(listener)
    }

    @CallbackProp
    fun setPointsHistoryClickListener(listener: OnClickListener?) {
        vPointsHistory.setOnClickListener(listener)
    }

    @CallbackProp
    fun setExchangeHistoryClickListener(listener: OnClickListener?) {
        vExchangeHistory.setOnClickListener(listener)
    }
}
