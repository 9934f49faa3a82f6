/*
 * Shows a home page reminder row that asks the user to fill in a delivery address. The init block
 * wires the "去填写" link once per holder to open the address-editing route and send a click event.
 * bindAddressReminder shows or hides the row, sends an exposure event and fills in the title and
 * content. It hands count_key to ExMemCache and sends a status update to BookModelImpl only when
 * the cache returns null.
 */
package com.ss.android.ex.business.index.vh

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.destructible.EmptyCallback
import com.ss.android.ex.base.holder.ExBaseRecyclerViewHolder
import com.ss.android.ex.base.model.bean.index.ParentPromotionV1FillDeliveryAddrStruct
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.utils.ExMemCache
import com.ss.android.ex.business.index.R

/**
 * @description 提货通知
 */

class IndexFillAddressViewHolder(parent: ViewGroup, mActivity: Activity) :
        ExBaseRecyclerViewHolder(
                mActivity, LayoutInflater.from(mActivity)
                .inflate(R.layout.ex_upcoming_shipment_reminder_view, parent, false)) {
    /**
     * Property initializers and init blocks run in declaration order, so titleView is already
     * found when init runs.
     */
    private var titleView: ExIndexSubTitleView? = findView<View>(R.id.vTitleView) as ExIndexSubTitleView?
    private var addressInfoText: TextView? = null
    private var addressLinkText: TextView? = null

    init {
        titleView?.setMoreVisibility(false)
        addressInfoText = findView<View>(R.id.fill_address_info) as TextView?
        addressLinkText = findView<View>(R.id.fill_address_link) as TextView?
        addressLinkText?.let { linkText ->
            linkText.setText("去填写")
            linkText.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ClickAgent.onClick(v)
                    PageRouter.buildRoute(context, "//mine/edit_address")
                            .withParam("NATIVE_ENTER_FROM", "homepage_address_card")
                            .open()
                    EventTracker.clickHomepageAddressCard().send()
                }
            })
        }
    }

    fun bindAddressReminder(struct: ParentPromotionV1FillDeliveryAddrStruct?) {
        // A null struct hides the whole row and sends no exposure event.
        if (struct == null) {
            itemView.visibility = View.GONE
            return
        }
        EventTracker.homepageAddressCardExposure().send()
        itemView.visibility = View.VISIBLE
        // The status update, with value 1 and a callback that does nothing, is sent only when the
        // cache call returns null. A null count_key is passed to it as an empty string.
        if (ExMemCache.getInstance().setAndGetOldAddressCountKey(struct.count_key) == null) {
            BookModelImpl.getInstance().updateStatusByName(struct.count_key ?: "", 1, EmptyCallback.EMPTY_CALLBACK)
        }

        // 标题
        titleView?.setTitle(struct.title)

        addressInfoText?.text = struct.content
    }
}
