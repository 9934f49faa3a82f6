package com.ss.android.ex.business.mine.motivation.crystal.holder

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.k
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.bean.OrderStatusFormatter
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.image.AsyncImageView

/**
 * Renders one exchange order row from a CrystalState and forwards button taps to an
 * ActionListener. The constructor runs initViews, which finds the child views and wires the three
 * buttons, so setItem can then fill text, image and visibility. The item's startTime serves as the
 * order id, both in the displayed order number and in every listener callback. Which buttons show
 * depends on item.level and item.expired, and the button row is hidden when none of them is
 * visible.
 */
class OrderItemViewHolder(
    parent: ViewGroup,
    layoutId: Int,
    private var listener: ActionListener?
) : BaseViewHolder<CrystalState>(parent, layoutId) {

    /**
     * Callbacks for the three action buttons; each receives the bound item's startTime as orderId.
     */
    interface ActionListener {
        fun onCancel(orderId: Long)
        fun onConfirm(orderId: Long)
        fun onLogistics(orderId: Long)
    }

    private var orderIdText: TextView? = null
    private var orderStatusText: TextView? = null
    private var expireTimeText: TextView? = null
    private var goodNameText: TextView? = null
    private var goodCountText: TextView? = null
    private var orderTimeText: TextView? = null
    private var exchangeDescText: TextView? = null
    private var feeContainer: View? = null
    private var feeText: TextView? = null
    private var goodIconView: AsyncImageView? = null
    private var buttonContainer: View? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var logisticsButton: TextView? = null

    init {
        initViews()
    }

    override fun setItem(item: CrystalState?) {
        if (PatchProxy.proxy(arrayOf(item), this, changeQuickRedirect, false, 18768).isSupported) {
            return
        }
        // With a null item, the views keep whatever the previous binding set.
        super.setItem(item)
        if (item != null) {
            feeText?.typeface = DinFonts.getDinAlternateBoldFont()
            // The fee text shows createTime as a plain number, in the DIN bold typeface.
            feeText?.text = "${item.createTime}"
            // startTime is shown as the order number, and the same value is passed to the listener
            // callbacks.
            orderIdText?.text = "订单编号：${item.startTime}"
            orderStatusText?.text = OrderStatusFormatter.getStatusText(item.level)
            goodNameText?.text = item.title
            // The size from k.a(context, 90f) is truncated to Int and passed with item.code to
            // getSquareImageUrl to build the icon URL.
            val size = k.a(context, 90f).toInt()
            val url = AppUtils2.getSquareImageUrl(item.code, size)
            goodIconView?.setUrl(url)
            goodCountText?.text = "兑换数量：x${item.kind}"
            orderTimeText?.text = buildExchangeTimeText(item.expireTime)
            // An empty or null label shows the fee block; a non-empty label hides the fee and
            // shows an exchange-method line instead.
            if (TextUtils.isEmpty(item.label)) {
                exchangeDescText?.visibility = View.GONE
                feeContainer?.visibility = View.VISIBLE
            } else {
                exchangeDescText?.visibility = View.VISIBLE
                feeContainer?.visibility = View.GONE
                exchangeDescText?.text = "兑换方式：${item.label}"
            }
            orderStatusText?.setTextColor(getStatusColor(item.level))
            // Records whether any action button is visible, so the container can be hidden when
            // none is.
            var showButton = false
            // Only level 2 shows the expiry line and the cancel and confirm buttons; every other
            // level hides them.
            if (item.level == 2) {
                expireTimeText?.visibility = View.VISIBLE
                expireTimeText?.text = buildExpireText(item.endTime)
                cancelButton?.visibility = View.VISIBLE
                confirmButton?.visibility = View.VISIBLE
                showButton = true
            } else {
                expireTimeText?.visibility = View.GONE
                cancelButton?.visibility = View.GONE
                confirmButton?.visibility = View.GONE
            }
            // The logistics button depends only on expired, not on level, so an expired level-2
            // item shows all three buttons.
            if (item.expired) {
                logisticsButton?.visibility = View.VISIBLE
                showButton = true
            } else {
                logisticsButton?.visibility = View.GONE
            }
            // For example, level 3 with expired false hides every button, so the whole container
            // is hidden.
            buttonContainer?.visibility = if (showButton) View.VISIBLE else View.GONE
        }
    }

    /**
     * Maps the level to a status text color: levels 2, 3, 7 and 8 get red (#F85959), and all
     * others get near-black (#222222).
     */
    private fun getStatusColor(level: Int): Int {
        // Methods that return a value take the patch result when the call is supported, cast to
        // their return type.
        val patchProxy = PatchProxy.proxy(arrayOf(level), this, changeQuickRedirect, false, 18769)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        return when (level) {
            2, 3, 7, 8 -> Color.parseColor("#F85959")
            else -> Color.parseColor("#222222")
        }
    }

    /**
     * Must run before setItem, which the constructor ensures. The nullable casts let a missing
     * view leave its field null.
     */
    private fun initViews() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18770).isSupported) {
            return
        }
        orderIdText = findView(R.id.tv_order_id) as TextView?
        orderStatusText = findView(R.id.tv_order_status) as TextView?
        expireTimeText = findView(R.id.tv_expire_time) as TextView?
        goodNameText = findView(R.id.tv_good_name) as TextView?
        goodCountText = findView(R.id.tv_good_count) as TextView?
        orderTimeText = findView(R.id.tv_order_time) as TextView?
        exchangeDescText = findView(R.id.tv_exchange_desc) as TextView?
        feeContainer = findView(R.id.ll_fee_container)
        feeText = findView(R.id.tv_fee) as TextView?
        goodIconView = findView(R.id.aiv_good_icon) as AsyncImageView?
        buttonContainer = findView(R.id.ll_btn_container)
        cancelButton = findView(R.id.tv_cancel) as TextView?
        confirmButton = findView(R.id.tv_confirm) as TextView?
        logisticsButton = findView(R.id.tv_logistics) as TextView?
        cancelButton?.setOnClickListener(object : View.OnClickListener {
            // Each button handler reports the tap to ClickAgent before notifying the listener.
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18780).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                notifyCancel()
            }
        })
        confirmButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18781).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                notifyConfirm()
            }
        })
        logisticsButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (PatchProxy.proxy(arrayOf(v), this, changeQuickRedirect, false, 18782).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                notifyLogistics()
            }
        })
    }

    /**
     * Reads startTime from the item bound by setItem; when there is no listener, the event is
     * dropped.
     */
    private fun notifyCancel() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18771).isSupported) {
            return
        }
        listener?.onCancel(item.startTime)
    }

    /**
     * Same flow as notifyCancel, routed to onConfirm.
     */
    private fun notifyConfirm() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18772).isSupported) {
            return
        }
        listener?.onConfirm(item.startTime)
    }

    /**
     * Same flow as notifyCancel, routed to onLogistics.
     */
    private fun notifyLogistics() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 18773).isSupported) {
            return
        }
        listener?.onLogistics(item.startTime)
    }

    /**
     * Sets a China calendar to the millisecond timestamp and formats it with the shared date-time
     * format inside the expiry sentence; setItem passes item.endTime.
     */
    private fun buildExpireText(time: Long): String {
        val patchProxy = PatchProxy.proxy(arrayOf(time), this, changeQuickRedirect, false, 18774)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        } else {
            val calendar = DateUtils2.newChinaCalendar()
            calendar.timeInMillis = time
            var dateStr = DateUtils2.getDateTimeFormat().format(calendar.time)
            return "订单将在${dateStr}失效"
        }
    }

    /**
     * Same formatting as buildExpireText but with the exchange-time prefix; setItem passes
     * item.expireTime.
     */
    private fun buildExchangeTimeText(time: Long): String {
        val patchProxy = PatchProxy.proxy(arrayOf(time), this, changeQuickRedirect, false, 18775)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        } else {
            val calendar = DateUtils2.newChinaCalendar()
            calendar.timeInMillis = time
            var dateStr = DateUtils2.getDateTimeFormat().format(calendar.time)
            return "兑换时间：$dateStr"
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
