/*
 * Shows a goods item's title, description, price and stock and lets the user pick a quantity with
 * minus and plus buttons. setData must be called first, since adjustCount ignores presses while no
 * data is held. Each press checks the new count against stock, the per-period exchange limit and
 * the point balance from MineModelImpl's statistics. The first failing check shows a toast and
 * leaves count unchanged. The public count starts at 1 and changes only in adjustCount.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.utils.DinFonts
import com.ss.android.ex.base.utils.ExUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoodsDetailInfo
import kotlinx.android.extensions.LayoutContainer
import java.util.concurrent.TimeUnit

class GoodDetailInfoView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LayoutContainer {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private var data: GoodsDetailInfo? = null
    /**
     * Selected quantity for callers to read; it stays at least 1 because adjustCount rejects
     * anything lower.
     */
    var count = 1
        private set

    override val containerView: View
        get() = this

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        if (PatchProxy.proxy(arrayOf(context), this, changeQuickRedirect, false, 19297).isSupported) {
            return
        }
        if (context != null) {
            View.inflate(context, R.layout.ex_good_detail_info, this)
            setBackgroundColor(context.resources.getColor(R.color.white))
            val tvPrice = findViewById<TextView>(R.id.tvPrice)
            tvPrice.typeface = DinFonts.getDinAlternateBoldFont()

            val tvCount = findViewById<TextView>(R.id.tvCount)
            tvCount.typeface = DinFonts.getDinAlternateBoldFont()
        }

        // Minus starts disabled since count begins at 1; adjustCount re-enables it once count
        // exceeds 1.
        val ivMinus = findViewById<ImageView>(R.id.ivMinus)
        ivMinus.isEnabled = false

        findViewById<ImageView>(R.id.ivMinus).setOnClickListener() {
            ClickAgent.onClick(it)
            adjustCount(-1)
        }

        findViewById<ImageView>(R.id.ivPlus).setOnClickListener() {
            ClickAgent.onClick(it)
            adjustCount(1)
        }
    }

    private fun adjustCount(diff: Int) {
        if (PatchProxy.proxy(arrayOf(diff), this, changeQuickRedirect, false, 19298).isSupported) {
            return
        }
        // Without data no limits are known, so the press is ignored.
        data?.let {
            val curInfo = MineModelImpl.getInstance().pointStatistics
            // Checks run in this order and stop at the first failure. A minus press lowers count +
            // diff, so it passes these whenever the current count already does.
            if (count + diff > it.stock) {
                ExUtils.showToast("商品已达到库存上限")
                return
            }
            if (count + diff > it.curMaxLimitNum) {
                // timeLimit is divided by the seconds in a day to show the period in days: 604800
                // gives 7.
                ExUtils.showToast("商品达到兑换数量限制，每" + (it.timeLimit / TimeUnit.DAYS.toSeconds(1)) + "天仅能兑换" + it.maxLimitNum + "件")
                return
            }
            // Missing statistics count as a balance of 0. Example: price 100 with balance 250 lets
            // count go from 1 to 2 (200), but refuses 3 (300).
            val maxBalance = curInfo?.balance ?: 0
            if ((count + diff) * it.goodsPrice > maxBalance) {
                ExUtils.showToast("积分余额不足")
                return
            }
            // Going below 1 is refused silently, with no toast.
            if (count + diff < 1) {
                return
            }

            count += diff

            val tvCount = findViewById<TextView>(R.id.tvCount)
            tvCount.text = count.toString()
            val ivMinus = findViewById<ImageView>(R.id.ivMinus)
            ivMinus.isEnabled = count > 1
        }

    }

    /**
     * Stores data for adjustCount's limit checks and fills the text views; price and stock are
     * shown as plain numbers.
     */
    fun setData(data: GoodsDetailInfo) {
        if (PatchProxy.proxy(arrayOf(data), this, changeQuickRedirect, false, 19299).isSupported) {
            return
        }
        this.data = data
        val tvGoodTitle = findViewById<TextView>(R.id.tvGoodTitle)
        tvGoodTitle.text = data.goodsName
        val tvGoodDesc = findViewById<TextView>(R.id.tvGoodDesc)
        tvGoodDesc.text = data.goodsDescription
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        tvPrice.text = data.goodsPrice.toString()
        val tvStock = findViewById<TextView>(R.id.tvStock)
        tvStock.text = "库存：${data.stock}"
    }

}
