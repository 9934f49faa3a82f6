/*
 * Binds one material order into a list row showing product name, count, formatted ship time,
 * shipping detail and a status icon. A factory builds the holder and fills in the host context and
 * the pixel sizes before any binding. onInit looks up the row views, and setItem later fills them.
 * setItem also measures how many lines the shipping detail wraps to, then either pins the icon to
 * the top or centres it. onBindItem opens the logistics detail page for the bound order and
 * reports a click event.
 */
package com.ss.android.ex.business.mine.logistics

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.MaterialOrderInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.toolkit.utils.DensityUtils
import java.text.SimpleDateFormat

class LogisticsShippedAndNotPageItemViewHolder private constructor(itemView: View) : BaseViewHolder<MaterialOrderInfo>
    (itemView), View.OnClickListener {

    companion object FACTORY {
        /**
         * This is the only way to build a holder, since the constructor is private. The view must
         * be non-null, or view!! throws. The values 16, 12 and 32 dp are converted to pixels for
         * the current screen density.
         */
        fun create(context: Context, view: View?): LogisticsShippedAndNotPageItemViewHolder {
            return LogisticsShippedAndNotPageItemViewHolder(view!!)
                .apply {
                    hostContext = context
                    outerMargin = DensityUtils.dpToPx(context, 16F)
                    innerGap = DensityUtils.dpToPx(context, 12F)
                    iconSize = DensityUtils.dpToPx(context, 32F)
                }
        }
    }

    /**
     * Stays null until create assigns it, and getContext3 dereferences it with !!.
     */
    private var hostContext: Context? = null
    private var innerGap = 0
    private var outerMargin = 0 //上下左右的距离
    private var iconSize = 0

    private var shippedInfoLayout: LinearLayout? = null
    private var productNameView: TextView? = null
    private var productNumView: TextView? = null
    private var sendTimeView: TextView? = null
    private var sendDetailView: TextView? = null
    private var statusImage: ImageView? = null

    override fun getContext3(): Context {
        return hostContext!!
    }

    override fun onInit() {
        super.onInit()
        shippedInfoLayout = findView(R.id.logistics_shipped_info) as LinearLayout?
        productNameView = findView(R.id.logistics_product_name) as TextView?
        productNumView = findView(R.id.logistics_product_num) as TextView?
        sendTimeView = findView(R.id.logistics_send_time) as TextView?
        statusImage = findView(R.id.logistics_status_image) as ImageView?
        sendDetailView = findView(R.id.logistics_send_detail) as TextView?
    }

    @SuppressLint("SetTextI18n")
    override fun setItem(data: MaterialOrderInfo) {
        super.setItem(data)
        data.let {
            // Only the first element of name is shown, and an empty list shows blank text. A null
            // name skips the assignment and leaves the view's current text.
            it.name?.let { name ->
                productNameView?.text = if (name.isNotEmpty()) name[0] else ""
            }
            // Shows x followed by the first count, or x0 when the list is empty; a null count
            // leaves the text unchanged.
            it.count?.let { count ->
                productNumView?.text = "x" + (if (count.isNotEmpty()) count[0] else 0)
            }
            it.deliver_time?.let { time ->
                sendTimeView?.text = "发货时间：${formatDeliverTime(time)}"
            }
            sendDetailView?.text = it.deliver_detail
            updateStatusImage(it)

            //改变Icon样式
            var iconParams = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                topMargin = outerMargin
                gravity = Gravity.TOP
            }
            //Icon居中高度
            var iconGravity = LinearLayout.LayoutParams(iconSize, iconSize).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

            // The width passed to the line counter is the screen width minus four outer margins,
            // the icon and the gap. At a density of 2 on a 1080 px screen, that is 1080 minus
            // (32*4 + 64 + 24), which gives 864 px.
            val lineCount = TextLineCounter.countLines(sendDetailView,
                getContext3().resources.displayMetrics.widthPixels - (outerMargin * 2 + iconSize + innerGap + outerMargin * 2))

            // With more than two lines, the icon sits at the top with outerMargin above it.
            // Otherwise it is centred vertically.
            if (lineCount > 2)
                statusImage?.layoutParams = iconParams
            else
                statusImage?.layoutParams = iconGravity

            //布局
            ViewUtils.setTopMargin(shippedInfoLayout, outerMargin)
            ViewUtils.setLeftMargin(shippedInfoLayout, outerMargin)
            ViewUtils.setRightMargin(shippedInfoLayout, outerMargin)
        }
    }

    /**
     * 格式化时间
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDeliverTime(time: String): String {
        // The text must be epoch milliseconds. toLong throws NumberFormatException for anything
        // else, and the exception propagates out of setItem. Each call builds a new formatter
        // using the default locale and time zone.
        val date = SimpleDateFormat("yyyy-MM-dd HH:mm")
        return date.format(time.toLong())
    }

    /**
     * 状态图标
     */
    private fun updateStatusImage(item: MaterialOrderInfo) {
        statusImage?.let {
            // Any status other than 1 or 2 leaves whatever image the view already shows.
            when (item.status) {
                1 -> {
                    it.setImageResource(R.drawable.logistics_sending)
                }
                2 -> {
                    it.setImageResource(R.drawable.logistics_received)
                }
            }
        }
    }

    override fun onBindItem(item: MaterialOrderInfo?) {
        super.onBindItem(item)
        // A null item stops after the base call. Otherwise the detail route gets the order id and
        // point type 2, and the click is reported after the page is opened.
        item ?: return

        //跳转到物流详情页面
        PageRouter.buildRoute(getActivity3(), "//mine/logistics_info")
            .with("extra_order_id", item.order_id)
            .with("extra_point_type", 2)
            .open();

        //打点
        EventTracker.clickLogisticsDetail().report()
    }

    override fun onClick(v: View?) {

    }

}
