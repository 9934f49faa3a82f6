/*
 * An Epoxy view for one point record. setData passes a PointItemInfo through chained setters that
 * each return this: they fill the title, remark, time and amount, then set the divider and
 * background from the record's place in its month group. Consecutive items form one rounded card
 * per month: the first has rounded top corners, the last rounded bottom corners, and middle items
 * are square white. Type 3 records always get the fully rounded shape and a trailing icon beside
 * the amount.
 */
package com.ss.android.ex.business.mine.motivation.crystal.models

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo

/**
 * @Description 积分列表的 item
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class PointItemView : LinearLayout {

    // item 外部布局
    private var contentLayout: LinearLayout? = null
    // 积分标题
    private var titleText: TextView? = null
    // 积分备注
    private var remarkText: TextView? = null
    // 积分数量
    private var amountText: TextView? = null
    // 积分时间
    private var timeText: TextView? = null
    // 分割线
    private var dividerView: View? = null

    /**
     * The layout must be inflated before initViews, or every findViewById would return null.
     */
    constructor(context: Context) : super(context) {
        LinearLayout.inflate(context, R.layout.ex_magic_crystal_point_list_item, this)
        initViews()
    }

    private fun initViews() {
        contentLayout = findViewById(R.id.ll_content)
        titleText = findViewById(R.id.tv_title)
        remarkText = findViewById(R.id.tv_remark)
        amountText = findViewById(R.id.tv_amount)
        timeText = findViewById(R.id.tv_time)
        dividerView = findViewById(R.id.v_divider)
    }

    fun setTitle(title: String?): PointItemView {
        titleText?.text = title
        return this
    }

    fun setRemark(remark: String?): PointItemView {

        // A null or empty remark hides the row instead of showing blank text. The else branch
        // makes the row visible again on a reused view that had hidden it.
        if (TextUtils.isEmpty(remark)) {
            remarkText?.visibility = View.GONE
        } else {
            remarkText?.visibility = View.VISIBLE
            remarkText?.text = remark
        }
        return this
    }

    /**
     * time is in epoch milliseconds. It goes into a DateUtils2 calendar and is formatted with that
     * class's full date-time pattern.
     */
    fun setTime(time: Long): PointItemView {
        val calendar = DateUtils2.newCalendar()
        calendar.timeInMillis = time
        val formatTime = DateUtils2.getFullDateTimeFormat().format(calendar.time)
        timeText?.text = formatTime

        return this
    }

    /**
     * The amount text is shown exactly as given, so any sign must already be in the string.
     * isNegative only chooses red instead of the dark text colour.
     */
    fun setAmount(amount: String?, isNegative: Boolean): PointItemView {
        amountText?.text = amount
        amountText?.typeface = DinFonts.getDinAlternateBoldFont()
        val color =
            context.resources.getColor(
                if (isNegative) R.color.ex_red_text_color else R.color.black_222222
            )
        amountText?.setTextColor(color)


        return this
    }

    /**
     * 设置分割线显示形式
     */
    fun setDivider(isStart: Boolean, isEnd: Boolean): PointItemView {
        // For example, a month with one record has both flags true and shows no divider. A month
        // with three records shows a divider under the first and second items and none under the
        // third.
        if (isStart && isEnd) {
            // 如果是只有一条，即开头和末尾都是同一条的情况，只有一条的时候完全不显示底部的分割线
            dividerView?.visibility = View.GONE
        } else if (isStart) {
            // 该条为开头
            dividerView?.visibility = View.VISIBLE
        } else if (isEnd) {
            // 该条为末尾
            dividerView?.visibility = View.GONE
        } else {
            // 该条为中间
            dividerView?.visibility = View.VISIBLE
        }

        return this
    }

    /**
     * 设置 item 圆角
     */
    fun applyCorners(isStart: Boolean, isEnd: Boolean, type : Int) : PointItemView {
        // 类型 3 不设置背景: it keeps the layout's own rounded background, restored for a recycled view
        if(type == 3) {
            // Type 3 returns early with the four-corner shape, so isStart and isEnd have no effect
            // on its background.
            contentLayout?.setBackgroundResource(R.drawable.ex_shape_corner_8dp)
            return this
        }
        // Every branch sets a background explicitly, so a reused view never keeps the shape from
        // its earlier position.
        if (isStart && isEnd) {
            // 只有一条，四角均为圆角
            contentLayout?.setBackgroundResource(R.drawable.ex_shape_corner_8dp)
        } else if (isStart) {
            // 该条为开头
            contentLayout?.setBackgroundResource(R.drawable.ex_shape_top_corner_8dp)
        } else if (isEnd) {
            // 该条为末尾
            contentLayout?.setBackgroundResource(R.drawable.ex_shape_bottom_corner_8dp)
        } else {
            // 该条为中间
            contentLayout?.setBackgroundColor(context.resources.getColor(R.color.white))
        }

        return this
    }

    @ModelProp
    fun setData(data: PointItemInfo?) {
        // A null record leaves all previously bound content on screen.
        if (data == null) return

        // The chain works because every setter returns this. Divider and corners read the same
        // isStart and isEnd, so they always agree.
        setTitle(data.title)
                .setRemark(data.remark)
                .setTime(data.time)
                .setAmount(data.amount, data.isDeduct)
                .setDivider(data.isStart, data.isEnd)
                .applyCorners(data.isStart, data.isEnd, data.type)
        // The icon is cleared for other types because this view may be rebound after showing a
        // type 3 record.
        if(data.type == 3) {
            amountText?.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.ex_go_points_balance_icon, 0)
        } else {
            amountText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }


    }
}
