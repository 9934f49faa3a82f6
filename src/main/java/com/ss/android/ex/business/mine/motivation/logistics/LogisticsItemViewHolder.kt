/*
 * Binds one tracking entry to a timeline row, using synthetic view references resolved inside the
 * wrapped row view. On construction it measures the text view and gives the circle marker equal
 * top and bottom margins. bind fills the text, date and time. bindPosition then styles the row by
 * its place in the list.
 */
package com.ss.android.ex.business.mine.motivation.logistics

import android.content.Context
import android.view.View
import com.bytedance.common.utility.UIUtils
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.ex_logistics_list_item.*
import java.util.Date

class LogisticsItemViewHolder(
    private val mContext: Context,
    private val vItemView: View
) : LayoutContainer {

    /**
     * The synthetic accessors such as tvText and ivCircle look up their views inside this
     * container.
     */
    override val containerView: View?
        get() = vItemView

    init {
        viewAdjustCircleSize()
    }

    /**
     * Example at density 1 with a measured text height of 100 px: (100 - 26 - 9) / 2 = 32 after
     * truncation, applied to both margins.
     */
    private fun viewAdjustCircleSize() {
        val size = IntArray(2)
        ViewUtils.measureSize(tvText, size)
        // Top and bottom margin of the circle, derived from the measured text height
        val itemHeight = ((size[1] - UIUtils.dip2Px(mContext, 26F) - UIUtils.dip2Px(mContext, 9F)) / 2).toInt()
        ViewUtils.setTopMargin(ivCircle, itemHeight)
        ViewUtils.setBottomMargin(ivCircle, itemHeight)
    }

    private var itemInfo: LogisticsItemInfo? = null

    fun bind(logisticsInfo: LogisticsItemInfo?) {
        if (logisticsInfo != null) {
            itemInfo = logisticsInfo

            tvText.text = logisticsInfo.text
            // One timestamp is shown twice, so 5 March at 14:07 appears as 03-05 in tvDate and
            // 14:07 in tvTime.
            val dateFormat = DateUtils2.newDateFormat("MM-dd")
            val timeFormat = DateUtils2.newDateFormat("HH:mm")
            tvDate.text = dateFormat.format(Date(logisticsInfo.time))
            tvTime.text = timeFormat.format(Date(logisticsInfo.time))
        }
    }

    fun bindPosition(position: Int, count: Int) {
        val textColor: Int
        // Only position 0 gets the red dot and the dark text colour; every other row gets the
        // plain circle and grey.
        if (position == 0) {
            ivCircle.setImageResource(R.drawable.shape_red_dot)
            textColor = mContext.resources.getColor(R.color.black_222222)
        } else {
            ivCircle.setImageResource(R.drawable.shape_circle)
            textColor = mContext.resources.getColor(R.color.grey1)
        }
        tvDate.setTextColor(textColor)
        tvTime.setTextColor(textColor)
        tvText.setTextColor(textColor)
        // The last row hides its connector line so the timeline ends there. With a count of 1, the
        // single row is both highlighted and line-less.
        if (position == count - 1) {
            vLine.visibility = View.GONE
        } else {
            vLine.visibility = View.VISIBLE
        }
    }
}
