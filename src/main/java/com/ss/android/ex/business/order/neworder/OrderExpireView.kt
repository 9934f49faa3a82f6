/*
 * FrameLayout that inflates its own layout, caches four child views, and shows an expiry-time row
 * only when the bound order has a non-empty expireTime. The rows start hidden from initView.
 * bindOrderInfo then toggles them through updateVisibility on each bind.
 */
package com.ss.android.ex.business.order.neworder

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.business.order.R

/**
 * 到期课程支撑体
 */
class OrderExpireView: FrameLayout {
    /**
     * These lateinit fields are assigned in initView, which every constructor calls, so they are
     * set before bindOrderInfo can run.
     */
    lateinit var vBottomSpace: View
    lateinit var llInfo: LinearLayout
    lateinit var llDivider: LinearLayout
    lateinit var tvExpireTime: TextView
    constructor(context: Context): super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?): super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // With attachToRoot true the returned view is this layout, so the findViewById calls below
        // search the inflated children.
        LayoutInflater.from(context).inflate(R.layout.ex_order_expire_view, this, true).apply {
            vBottomSpace = findViewById(R.id.v_bottom_space)
            llInfo = findViewById(R.id.ll_info)
            llDivider = findViewById(R.id.ll_divider)
            tvExpireTime = findViewById(R.id.tv_order_course_expire_time)
            updateVisibility(false)
        }
    }

    /**
     * GONE rather than INVISIBLE, so hidden rows take no space.
     */
    private fun updateVisibility(isVisible: Boolean) {
        if (isVisible) {
            llInfo.visibility = View.VISIBLE
            llDivider.visibility = View.VISIBLE
            vBottomSpace.visibility = View.VISIBLE
        } else {
            llInfo.visibility = View.GONE
            llDivider.visibility = View.GONE
            vBottomSpace.visibility = View.VISIBLE
        }
    }

    fun bindOrderInfo(orderInfo: OrderInfo) {
        // A null or empty expireTime hides the rows; the old text stays in place but is not seen.
        if (TextUtils.isEmpty(orderInfo.expireTime)) {
            updateVisibility(false)
        } else {
            tvExpireTime.text = orderInfo.expireTime
            updateVisibility(true)
        }
    }
}
