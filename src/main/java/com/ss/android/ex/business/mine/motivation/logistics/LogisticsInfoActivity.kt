/*
 * Shows the logistics details of one order. onCreate reads the order id and point type from the
 * intent, asks LogisticsInfoViewModel to fetch, and subscribes to the logisticsInfo field of
 * LogisticsInfoState. Success binds the recipient, phone, address, vendor, tracking number and
 * step list into views, while failure shows the error screen. A retry from that screen fetches
 * again with the same arguments. The last bound data is kept so the copy action can read its
 * tracking number.
 */
package com.ss.android.ex.business.mine.motivation.logistics

import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.bytedance.common.utility.k
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.business.mine.R
import kotlinx.android.synthetic.main.ex_logistics_info_activity.*

/**
 * 描述: 物流信息
 */
class LogisticsInfoActivity : ExTitleBarActivity<BasePresenter<Any>>() {
    // Defaults to 0 when the intent has no extra_order_id, and is kept so a retry requests the
    // same order.
    private var orderId: Long = 0
    private var logisticsAdapter: LogisticsAdapter? = null
    private var logisticsInfo: LogisticsInfo? = null

    private val mViewModel: LogisticsInfoViewModel by viewModel()
    private var pointType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.ex_logistics_info_activity)

        orderId = intent.getLongExtra("extra_order_id", 0)
        pointType = intent.getIntExtra("extra_point_type", 1)

        mViewModel.fetchData(pointType, orderId)

        // The UniqueOnly id comes from the current elapsed time, so it differs on every onCreate
        // call.
        mViewModel.asyncSubscribe(this, LogisticsInfoState::logisticsInfo, UniqueOnly(SystemClock.elapsedRealtime().toString()), {
            showError()
        }) {
            bindLogisticsInfo(it)
        }
    }

    fun bindLogisticsInfo(data: LogisticsInfo) {
        logisticsInfo = data
        data.recipient?.also {
            // Names longer than four characters are cut, so "ABCDEFG" shows as "ABCD...", while a
            // four-character name shows whole. A null recipient leaves the view unchanged.
            if (it.length > 4) {
                tvRecipient.text = StringBuilder(it.subSequence(0, 4)).apply { append("...") }
            } else {
                tvRecipient.text = it
            }
        }
        tvPhone.text = data.phone
        tvPhone.typeface = AppUtils.getDinAlternateTypeface()
        tvAddress.text = data.address

        val vendorLogoLength = k.a(this@LogisticsInfoActivity, 42.0f).toInt()
        ivVendorLogo.setUrl(AppUtils.getSquareImageUrl(data.vendorLogo, vendorLogoLength))
        tvVendor.text = data.vendor
        if (TextUtils.isEmpty(data.trackingNumber)) {
            tvTrackingNumber.text = "物流单号：暂无"
            ivCopy.visibility = View.GONE
            tvCopy.visibility = View.GONE
        } else {
            tvTrackingNumber.text = "物流单号：${data.trackingNumber}"
        }
        // The adapter is built on the first bind and reused afterwards, so a later bind only
        // replaces its items.
        if (logisticsAdapter != null) {
            logisticsAdapter?.setItems(data.logisticsInfoList)
        } else {
            logisticsAdapter = LogisticsAdapter(this, data.logisticsInfoList)
            lvLogistics.adapter = logisticsAdapter
        }
        showContent()
    }

    fun onCopyClicked(v: View) {
        // Copies only when the last bound data has a non-empty tracking number, so nothing happens
        // before the first successful bind.
        if (!TextUtils.isEmpty(logisticsInfo?.trackingNumber)) {
            AppUtils.copyToClipboard(logisticsInfo?.trackingNumber.toString())
            AppUtils.showToast("复制成功")
        }

    }

    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        showLoading()
        mViewModel.fetchData(pointType, orderId)
    }


}
