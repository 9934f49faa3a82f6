/*
 * Renders one go-point order record as a card and is exposed to Epoxy as a generated model view.
 * The constructor inflates the item layout into this FrameLayout. Then initViews caches the child
 * views and styleViews applies a fixed icon, size and colors, so later setters work on views that
 * were looked up once. setData fills the cached views from a CrystalState and toggles which blocks
 * are visible, and setLogisticsClickListener wires the logistics button. Each method first asks
 * the patch proxy and skips its own body when the proxy reports the call as supported.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.CallbackProp
import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.bean.OrderStatusFormatter
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.image.AsyncImageView

/**
 * Epoxy generates a model for this view, and the auto layout gives it match-parent width and
 * wrap-content height.
 */
@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class GoRecordItemViewHolder @JvmOverloads constructor(context: Context,
                                                       attrs: AttributeSet? = null,
                                                       defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmStatic var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var orderIdText: TextView? = null
    private var orderStatusText: TextView? = null
    private var goodNameText: TextView? = null
    private var goodCountText: TextView? = null
    private var orderTimeText: TextView? = null
    private var exchangeDescText: TextView? = null
    private var feeContainer: View? = null
    private var feeText: TextView? = null
    private var goodIcon: AsyncImageView? = null
    private var buttonContainer: View? = null
    private lateinit var ivBalanceIcon: ImageView
    private var logisticsText: TextView? = null

    /**
     * Inflation must come first, because initViews finds children with findViewById, which finds
     * nothing before the layout is attached to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.ex_magic_crystal_order_list_item, this, true);
        initViews()
    }

    private fun initViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19119).isSupported) {
            return
        }
        orderIdText = findViewById(R.id.tv_order_id)
        orderStatusText = findViewById(R.id.tv_order_status)
        goodNameText = findViewById(R.id.tv_good_name)
        goodCountText = findViewById(R.id.tv_good_count)
        orderTimeText = findViewById(R.id.tv_order_time)
        exchangeDescText = findViewById(R.id.tv_exchange_desc)
        feeContainer = findViewById(R.id.ll_fee_container)
        feeText = findViewById(R.id.tv_fee)
        goodIcon = findViewById(R.id.aiv_good_icon)
        buttonContainer = findViewById(R.id.ll_btn_container)
        // Cancel and confirm are hidden once here, and no method in this class shows them again.
        findViewById<View>(R.id.tv_cancel).visibility = View.GONE
        findViewById<View>(R.id.tv_confirm).visibility = View.GONE

        // Runs after the lookups because it styles feeText, which is assigned only above.
        styleViews()
    }

    private fun styleViews() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 19120).isSupported) {
            return
        }
        // ivBalanceIcon is lateinit and is assigned only here, so it must not be read before
        // styleViews has run.
        ivBalanceIcon = findViewById(R.id.iv_icon_of_point_type)
        ivBalanceIcon.setImageResource(R.drawable.ex_go_points_balance_icon)

        ViewUtils.setLinearSize(ivBalanceIcon, DensityUtils.dpToPx(context, 20f), DensityUtils.dpToPx(context, 23f))

        logisticsText = findViewById(R.id.tv_logistics)
        logisticsText?.text = "查看物流"

        feeText?.setTextColor(resources.getColor(R.color.ex_red_text_color))
        feeText?.setTypeface(Typeface.DEFAULT_BOLD)
        logisticsText?.setBackgroundDrawable(resources.getDrawable(R.drawable.ex_default_button_corner_enable_background))
        logisticsText?.setTextColor(resources.getColor(R.color.white))
    }

    /**
     * IgnoreRequireHashCode lets Epoxy accept CrystalState as a prop without requiring it to
     * implement hashCode.
     */
    @ModelProp(options = [ModelProp.Option.IgnoreRequireHashCode])
    fun setData(data: CrystalState?) {
        if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 19121).isSupported) {
            return
        }
        // A null state returns early and leaves on screen whatever an earlier bind set.
        if (data == null) return
        orderStatusText?.text = OrderStatusFormatter.getStatusText(data.level)
        orderStatusText?.setTextColor(statusColor(data.level))
        feeText?.setTypeface(DinFonts.getDinAlternateBoldFont())
        feeText?.text = "" + data.createTime.toString()
        orderIdText?.text = "订单编号：" + data.startTime
        goodNameText?.text = data.title
        val imageSize = k.a(context, 90.0f).toInt()
        val imageUrl = AppUtils2.getSquareImageUrl(data.code, imageSize)
        goodIcon?.setUrl(imageUrl)
        goodCountText?.text = "兑换数量：x" + data.kind
        orderTimeText?.text = formatExchangeTime(data.expireTime)

        // TextUtils.isEmpty is true for both a null and an empty label, and then the fee block
        // shows while the description hides. Any non-empty label shows the prefixed description
        // and hides the fee block instead.
        if (TextUtils.isEmpty(data.label)) {
            exchangeDescText?.visibility = View.GONE
            feeContainer?.visibility = View.VISIBLE
        } else {
            exchangeDescText?.visibility = View.VISIBLE
            feeContainer?.visibility = View.GONE
            exchangeDescText?.text = "兑换方式：" + data.label
        }
        // The button container follows the logistics button. When expired is true both are shown,
        // and when it is false both are hidden.
        var showButton = false
        if (data.expired) {
            logisticsText?.visibility = View.VISIBLE
            showButton = true
        } else {
            logisticsText?.visibility = View.GONE
        }
        buttonContainer?.visibility = if (showButton) View.VISIBLE else View.GONE
    }

    /**
     * Maps a status level to a text color. Levels 2, 3, 7 and 8 get one color, and any other
     * level, such as 5, gets the other.
     */
    private fun statusColor(level: Int): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(level), this, changeQuickRedirect, false, 19122)
        if (result.isSupported) {
            return result.result as Int
        }
        return when (level) {
            2, 3, 7, 8 -> Color.parseColor("#F85959")
            else -> Color.parseColor("#222222")
        }
    }

    /**
     * As a callback prop, Epoxy passes null here when the view is unbound, which clears the
     * listener on logisticsText.
     */
    @CallbackProp
    fun setLogisticsClickListener(listener: View.OnClickListener?) {
        if (PatchProxy.proxy(arrayOf<Any?>(listener), this, changeQuickRedirect, false, 19123).isSupported) {
            return
        }
        logisticsText?.setOnClickListener(listener)
    }

    /**
     * Treats time as epoch milliseconds on a calendar from DateUtils2, formats it with the shared
     * date-time format and puts a fixed label in front.
     */
    private fun formatExchangeTime(time: Long): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(time), this, changeQuickRedirect, false, 19125)
        if (result.isSupported) {
            return result.result as String
        }
        val calendar = DateUtils2.newCalendar()
        calendar.timeInMillis = time
        return "兑换时间：" + DateUtils2.getDateTimeFormat().format(calendar.time)
    }
}
