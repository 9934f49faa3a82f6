/*
 * Shows the crystal exchange order list and its dialogs as the view of OrderListPresenter, which
 * the BindPresenter annotation attaches. The presenter pushes data in through showOrders,
 * appendOrders and updateItem. The fragment keeps its own orders list in step with the adapter's
 * items, so indexOfOrder can map an id from a row button back to a position. Row buttons go
 * through itemClickListener into presenter calls or confirmation dialogs. Dialog buttons call back
 * into the presenter, open the address editor, or dismiss and send a tracking event. The adapter
 * is attached only on the first showOrders call, so onReady must have found the recycler view by
 * then.
 */
package com.ss.android.ex.business.mine.motivation.crystal

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.bytedance.common.utility.DimensionUtils
import com.bytedance.frameworks.observer.ListenerRegistry
import com.ss.android.ex.base.destructible.Destructible
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.business.mine.address.EditAddressActivity
import com.ss.android.ex.business.mine.motivation.crystal.holder.OrderItemViewHolder
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.SpaceItemDecoration
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.toolkit.callback.ResultCallback

@BindPresenter(value = OrderListPresenter::class)
class OrderListFragment : ExSuperFragment<OrderListPresenter>(R.layout.ex_magic_crystal_order_list_fragment, true) {
    private var recyclerView: RefreshRecyclerView? = null
    private var adapter: OrderListAdapter? = null
    /**
     * This is the fragment's copy of the shown rows. updateItem writes the same index here and in
     * adapter.items, so both must hold the same rows in the same order.
     */
    private var orders: MutableList<CrystalState>? = null


    companion object Factory {

        /**
         * Builds the fragment with an empty argument Bundle; no code in this class reads the
         * arguments.
         */
        fun createFragment(): Fragment {
            val fragment = OrderListFragment()
            val args = Bundle()
            fragment.arguments = args

            return fragment
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onReady() {
        super.onReady()

        // Registers an empty-state view with an icon and a text saying there are no coupon records
        // yet as the base fragment's custom content.
        val builder = ExEmptyView.Builder(context)
        builder.setIconRes(R.drawable.ex_empty_icon_not_course_empty)
        builder.setDescText("暂无优惠券记录")
        setCustomContent(builder.build())

        recyclerView = findView(R.id.recycler_view) as RefreshRecyclerView?

        recyclerView?.run {
            setLayoutManager(LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false))
        }

        // 12 dp converted to pixels becomes the top offset of every row. The context!! throws if
        // the fragment is not attached when onReady runs.
        val spaceTop = DimensionUtils.dpToPx(context!!, 12f).toInt()
        recyclerView?.run {
            addItemDecoration(SpaceItemDecoration(0, spaceTop, 0, 0))
        }

    }

    fun showOrders(orders: MutableList<CrystalState>, hasMore: Boolean) {
        // When the fragment is detached, the orders are dropped and no adapter is created.
        if (context == null) {
            return
        }

        // The adapter, its load-more and footer flags and both callbacks are set up only once. A
        // later call with a different hasMore keeps the first value.
        if (adapter == null) {
            adapter = context?.let {
                OrderListAdapter(it, itemClickListener)
            }
            recyclerView?.setAdapter(adapter)
            adapter?.setLoadMoreEnabled(hasMore)
            adapter?.setFooterEnabled(hasMore)
            // The load-more callback and the retry callback both ask the presenter for the next
            // page.
            adapter?.setOnLoadMoreCallback(object : AdapterCallback {
                override fun onAction() {
                    presenter.loadMore()
                }
            })

            adapter?.setOnRetryCallback(object : AdapterCallback {
                override fun onAction() {
                    presenter.loadMore()
                }
            })

            register(adapter as Destructible?)
        }
        // Replaces the whole list. The reference is kept for lookups, and the adapter is cleared
        // before the new rows are added.
        this.orders = orders
        adapter?.clear()
        adapter?.addItems(orders)

        showContent()
    }

    fun appendOrders(appends: MutableList<CrystalState>) {
        // Appends a page to both lists. Before the first showOrders, orders and adapter are null
        // and the page is dropped.
        this.orders?.addAll(appends)
        adapter?.addItems(appends)
    }

    override fun onResume() {
        super.onResume()
    }


    fun initPresenter() {
        // Only switches the adapter to its no-more state; with a null adapter it does nothing.
        adapter?.showNoMore()
    }

    fun resetAdapter() {
        this.adapter?.reset()
    }

    override fun onRetryClick(view: View) {
        super.onRetryClick(view)

        // Retry on the error page reloads the list from the start through the presenter.
        presenter.refreshData()
    }

    private fun onOrderItemClicked(item: CrystalState?) {
        // A null item is ignored; otherwise the presenter is asked for the item's expired points.
        if(null != item) {
            presenter.queryExpiredPoints(item)
        }
    }

    private fun onOrderItemActionClicked(item: CrystalState?) {
        if(null != item) {
            // The enabled flag picks the path. Enabled items start an address lookup keyed by
            // startTime. Other items open a confirm dialog that gets startTime as the order id and
            // createTime as the crystal count it shows.
            if(item.enabled) {
                // 立即兑换
                presenter.loadAddress(item.startTime)
            }
            else {
                showConfirmExchangeDialog(item.title, item.startTime, item.createTime)
            }
        }
    }

    /**
     * Cancel and refund both reload that order's detail and then call refresh on the
     * PointRefreshListener proxy; a null proxy skips the refresh.
     */
    fun onOrderCancelled(orderId: Long) {
        presenter.loadOrderDetail(orderId)
        notifyOrderChanged()
    }

    fun onOrderRefunded(orderId: Long) {
        presenter.loadOrderDetail(orderId)
        notifyOrderChanged()
    }

    private fun notifyOrderChanged() {
        ListenerRegistry.createProxy(PointRefreshListener::class.java)?.refresh()
    }

    fun updateItem(itemInfo: CrystalState) {
        // Rows are matched on startTime. With -1 (not found), both lists stay untouched. Example:
        // a match at index 2 replaces entry 2 in orders and adapter.items, and only row 2 is
        // redrawn.
        val index: Int = indexOfOrder(itemInfo.startTime)
        if(index >= 0) {
            orders?.set(index, itemInfo)
            adapter?.items?.set(index, itemInfo)
            adapter?.notifyItemChanged(index)
        }
    }

    fun showCancelExchangeDialog(orderId: Long, total: Long, expired: Long) {

        // Example with total 10: expired 3 picks the second text, with 7 returned and 3 reclaimed.
        // Expired 10 or 12 picks the first text, with all 10 reclaimed. Expired 0 says all 10 are
        // returned. With total and expired both 0, the tip stays empty and the dialog gets no
        // content line.
        var tip = ""
        if (expired > 0) {

            // The two conditions together mean expired is at least total.
            tip = if(expired == total || expired > total) {
                String.format("取消后%d魔法羽晶由于过期被回收，请谨慎取消兑换", total)
            }
            else {
                // The positional %1$d and %2$d take the returned amount, total - expired, and then
                // the expired amount.
                String.format("取消后%1\$d魔法将退还账号中，%2\$d魔法羽晶由于过期被回收，请谨慎取消兑换", total - expired, expired)
            }
        }
        else if (total > 0) {
            tip = String.format("取消后%d魔法羽晶将退还到账号中", total)
        }

        val dialog: ExDialog = ExDialog(context)
        if ( !TextUtils.isEmpty(tip)) {
            dialog.setContent(tip)
        }
        dialog.setTitleText("确认要取消兑换吗？").setRightText("取消兑换").setLeftText("关闭").setRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ClickAgent.onClick(view)
                dialog.dismiss()
                // Confirming dismisses the dialog, cancels through the presenter with true, and
                // records the yes option. The close button goes to CancelExchangeClickListener,
                // which records the no option.
                presenter.cancelExchange(orderId, true)
                EventTracker.exchangeResult().action(TrackingEvents.CANCEL_EXCHANGE).option(TrackingEvents.instance.yesOption).send()
            }
        }).setLeftClickListener(CancelExchangeClickListener(dialog)).show()
    }

    private fun showConfirmExchangeDialog(name: String?, orderId: Long, feathers: Long) {
        // A null name prints as null through %s in the quoted title.
        val content: String = String.format("共消耗%d魔法羽晶", feathers)
        val title: String = String.format("确认兑换\u201C%s\u201D吗？", name)
        val dialog: ExDialog = ExDialog(context)
        dialog.setTitleText(title).setContent(content).setRightText("确认兑换").setLeftText("取消").setRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ClickAgent.onClick(view)
                dialog.dismiss()
                // This dialog passes false to confirmExchange; the address confirmation dialog
                // passes true.
                presenter.confirmExchange(orderId, false)
                EventTracker.exchangeResult().action(TrackingEvents.instance.confirm).option(TrackingEvents.instance.yesOption).send()
            }
        }).setLeftClickListener(ConfirmExchangeClickListener(dialog)).show()
    }

    fun showNoAddressDialog() {
        val dialog: ExDialog = ExDialog(context)
        // The primary button opens an empty address editor; cancel only dismisses the dialog.
        dialog.setTitleText("您还没有填写收货地址").setRightText("去填写").setLeftText("取消").setRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ClickAgent.onClick(view)
                dialog.dismiss()
                launchAddressEditor()
            }
        }).setLeftClickListener(CancelFillAddressListener(dialog)).show()
    }

    fun showConfirmAddressDialog(orderId: Long, info: ParentAddressInfo) {
        val dialog: ExDialog = ExDialog(context)
        dialog.setTitleText("请确认收货地址").setRightText("确认兑换").setLeftText("取消").setRightClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                ClickAgent.onClick(view)
                dialog.dismiss()
                presenter.confirmExchange(orderId, true)
            }
        }).setLeftClickListener(CancelAddressDialogListener(dialog))
        // The address is not set as plain content. When ExDialog invokes this callback, the
        // address layout is set and filled from info. Its modify link closes the dialog, opens the
        // editor prefilled with info and records a modify-address event.
        dialog.setCallback(object : ResultCallback<Void?> {
            override fun onResult(result: Void?) {
                dialog.setContentLayoutResource(R.layout.ex_confirm_address_dialog)
                val contentView: View = dialog.showCustomView()

                val nameView: TextView = contentView.findViewById(R.id.tv_name)
                val mobileView: TextView = contentView.findViewById(R.id.tv_mobile)
                val addressView: TextView = contentView.findViewById(R.id.tv_address)
                val editView: TextView = contentView.findViewById(R.id.tv_modify_address)
                nameView.text = info.receiverName
                mobileView.text = info.receiverPhone
                addressView.text = info.getFullAddress("")
                editView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        ClickAgent.onClick(view)
                        dialog.dismiss()
                        launchAddressEditorWithInfo(info)
                        EventTracker.modifyAddress().send()
                    }
                })
            }
        })
        dialog.show()
    }

    fun showExpiredDialog() {
        val dialog: ExDialog = ExDialog(context)
        // The dialog has one button, and AcknowledgeClickListener only dismisses it.
        dialog.setTitleText("抱歉，订单已失效").setContent("您可在学生端重新购买")
                .setRightText("知道了")
                .setRightClickListener(AcknowledgeClickListener(dialog)).show()
    }

    /**
     * Row buttons report an order id. onCancel and onConfirm resolve it through indexOfOrder, and
     * ids not in the list are ignored. The !! holds because a non-negative index is found only
     * when orders is set.
     */
    private val itemClickListener = object : OrderItemViewHolder.ActionListener {
        override fun onCancel(orderId: Long) {
            val position = indexOfOrder(orderId)
            if(position >= 0) {
                onOrderItemClicked(orders!![position])
            }
        }

        override fun onConfirm(orderId: Long) {
            val position = indexOfOrder(orderId)
            if(position >= 0) {
                onOrderItemActionClicked(orders!![position])
            }
        }

        // Logistics needs no lookup. It records the click and routes to the logistics page with
        // the raw id and point type 1.
        override fun onLogistics(orderId: Long) {
            EventTracker.clickCheckLogistics().send()
            PageRouter.buildRoute(activity, "//mine/logistics_info")
                    .putExtra("extra_order_id", orderId)
                    .putExtra("extra_point_type", 1).open()
        }
    }

    private fun launchAddressEditor() {
        // The context!! throws if the fragment is detached when the button is tapped.
        EditAddressActivity.openEditAddress(context!!, null)
    }

    private fun launchAddressEditorWithInfo(info: ParentAddressInfo) {
        EditAddressActivity.openEditAddress(context!!, info)
    }

    private fun indexOfOrder(orderId: Long): Int {
        // A linear scan returns the first row whose startTime equals the id. A null list or no
        // match gives -1, and with a duplicated startTime only the first row can be reached.
        orders?.run {
            for ((index, item) in this.withIndex()) {
                if(item.startTime == orderId) {
                    return index
                }
            }
        }
        return -1
    }

    override fun showLoadingPage() {
        // A host that is not a BaseActivity gets no progress dialog; hideLoadingPage uses the same
        // check.
        if (activity is BaseActivity) {
            val activity = context as BaseActivity?
            activity?.showProgressDialog()
        }
    }

    override fun hideLoadingPage() {
        if (activity is BaseActivity) {
            val activity = context as BaseActivity?
            activity?.dismissProgressDialog()
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }
}
