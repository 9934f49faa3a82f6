/*
 * Shows the user's orders in a pull-to-refresh list that pages in more results, and keeps the rows
 * fresh while the screen is open. OrderListPresenter loads the data and hands each page to
 * setOrders. Once the list holds data, ActivityHandler redraws every row on a repeating timer
 * until onDestroy cancels it. Tapping installment in a row records that order's id in updateOrder,
 * and the next onResume fetches that one order and swaps it into the list by id.
 */
package com.ss.android.ex.business.order.neworder

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.order.OrderInfo
import com.ss.android.ex.base.model.bean.order.OrderInfoWrapper
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.business.order.R
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.callback.ResultCallback
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus
import java.lang.ref.WeakReference
import org.javatuples.Pair

/**
 * BindPresenter links OrderListPresenter to this screen, and getPresenter() hands back that
 * presenter for every load call below.
 */
@BindPresenter(OrderListPresenter::class)
class OrderListMultiActivity : ExTitleBarActivity<OrderListPresenter>() {

    private var refreshRecyclerView : RefreshRecyclerView? = null

    private var orderAdapter : OrderAdapter? = null

    private var layoutManager : LinearLayoutManager? = null

    private var activityHandler : ActivityHandler? = null

    /**
     * Holds a flag and an order id set by orderIdListener; onResume reads it and then clears it.
     */
    private var updateOrder: Pair<Boolean, Long>? = null

    /**
     * Passed to every row holder when it is created, so a row's installment action can report its
     * order id back to the activity.
     */
    val orderIdListener = object : ResultCallback<Long> {

        override fun onResult(result: Long?) {
            this@OrderListMultiActivity.updateOrder = Pair(true, result)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending refresh message so the timer stops once the activity is gone; the
        // unregister below pairs with the register in onCreate.
        activityHandler!!.cancelRefresh()
        activityHandler = null
        EventBus.unregister(this)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The page is set before super.onCreate, so it is already in place while the base class
        // sets up.
        setExPage(ExPage.OrderListActivity)
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.mine_activity_order_list)
        EventBus.register(this)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onViewReady() {
        super.onViewReady()
        titleBar.setDefaultBackground()
        activityHandler = ActivityHandler(this)
        refreshRecyclerView = findViewById<View>(R.id.recycler_view) as RefreshRecyclerView
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        refreshRecyclerView!!.setLayoutManager(layoutManager!!)
        orderAdapter = OrderAdapter(this)
        refreshRecyclerView!!.setAdapter(orderAdapter)
        refreshRecyclerView!!.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
        orderAdapter!!.setLoadMoreEnabled(true)
        orderAdapter!!.setFooterEnabled(true)
        // Load-more and retry both fetch the next page through loadOrders, while pull-to-refresh
        // goes back to page one through loadFirstPage.
        orderAdapter!!.setOnLoadMoreListener(object : AdapterCallback {
            override fun onAction() {
                getPresenter().loadOrders()
            }
        });

        orderAdapter!!.setOnRetryListener(object : AdapterCallback {
            override fun onAction() {
                getPresenter().loadOrders()
            }
        });
        refreshRecyclerView!!.recyclerView.addItemDecoration(PaddingItemDecoration())
        refreshRecyclerView!!.setOnRefreshListener(object : AdapterCallback {
            override fun onAction() {
                getPresenter().loadFirstPage()
            }

        });
        // The adapter is registered as a destructible, so its lifetime is tied to this activity.
        registerDestructible(orderAdapter!!)
        // The first load runs 100 ms after layout, by posting to the view, rather than inside
        // onViewReady itself.
        refreshRecyclerView!!.postDelayed(object : Runnable {
            override fun run() {
                QualityStatReporter.recordSceneObject(ExUserScene.List.Order)
                getPresenter().refresh()
            }
        }, 100)
    }


    /**
     * 设置订单
     */
    fun setOrders(data:List<OrderInfo>, isNewQuery:Boolean) {
        showContent()
        // A new query empties the list before adding, so stale rows never mix with the first page;
        // later pages just append.
        if (isNewQuery) {
            orderAdapter?.clear()
        }
        orderAdapter?.addData(data)
        if (isNewQuery) {
            refreshRecyclerView!!.recyclerView.scrollToPosition(0)
        }
        // The refresh timer runs only when the list has data. Cancelling before scheduling keeps
        // at most one message pending, so calling setOrders again does not make the refresh run
        // more often.
        if (CollectionUtils.isNotEmpty(orderAdapter!!.getData())) {
            activityHandler!!.cancelRefresh()
            activityHandler!!.scheduleRefresh()
        }
    }

    fun resetAdapter() {
        orderAdapter!!.reset()
    }

    /**
     * An inner class, so it can reach orderIdListener when it builds each holder.
     */
    inner class OrderAdapter(mActivity: Activity) : RecyclerAdapter<OrderInfo>(mActivity) {

        private val activity : Activity = mActivity

        override fun onBindViewHolder(holder: BaseViewHolder<OrderInfo>, position: Int) {
            bindItemViewHolder(holder as BaseViewHolder<*>, position)
        }

        override fun onCreateItemViewHolder(group: ViewGroup, viewType: Int): BaseViewHolder<OrderInfo> {
            val view = LayoutInflater.from(group.context).inflate(R.layout.ex_order_multi_item_view, group, false)
            return OrderMultiViewHolder(view).apply {
                setInstallmentCallback(orderIdListener)
            }
        }

        override fun bindItemViewHolder(holder: BaseViewHolder<*>, position: Int) {
            super.bindItemViewHolder(holder, position)
        }

    }

    fun setRefreshing(show:Boolean) {
        if (show) {
            refreshRecyclerView!!.showRefreshing()
        } else {
            refreshRecyclerView!!.hideRefreshing()
        }

    }

    override fun onResume() {
        super.onResume()
        // Only a true flag together with an id above 0 starts a query, and only in that case is
        // updateOrder cleared. A failed query or a null order just logs, and the list is left as
        // it was.
        ExLog.logPay("OrderListActivity onResume: mUpdateOrder：" + (updateOrder != null))
        updateOrder?.apply {
            if (this.value0 && this.value1 > 0) {
                val mineModel = getModelProvider().getModel(IMineModel::class.java)
                mineModel.queryOrderInfo(this.value1, object : SimpleCallback<OrderInfoWrapper>() {
                    override fun onSuccess(result: OrderInfoWrapper?) {
                        val orderInfo = result?.mOrderInfo
                        if (orderInfo == null) {
                            ExLog.logPay("update order data null ")
                            return
                        }
                        updateOrderInfo(orderInfo)
                    }

                    override fun onError(errorType: IExCallback.ERROR, errorNo: Int, errorMsg: String) {
                        ExLog.logPay("update order exception ")
                    }
                })
                updateOrder = null
            }
        }
    }

    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        getPresenter().refresh()
    }

    /**
     * Scans the rows in order and replaces the first one whose mOrderId matches, then redraws and
     * returns true. It returns false if the adapter is null, the list is empty, or no id matches.
     */
    fun updateOrderInfo(orderInfo: OrderInfo): Boolean {
        orderAdapter?.apply {
            if (CollectionUtils.isNotEmpty(getData())) {
                val count = getData().size
                for (i in 0 until count) {
                    val item = getData().get(i) as OrderInfo
                    if (item.mOrderId == orderInfo.mOrderId) {
                        getData().set(i, orderInfo)
                        this.notifyDataSetChanged()
                        return true
                    }
                }
            }
        }
        return false
    }


    private fun notifyAdapterChanged() {
        orderAdapter?.apply {
            this.notifyDataSetChanged()
        }
    }


    /**
     * Keeps the activity only through a WeakReference, so a message waiting in the queue does not
     * keep the activity alive. It uses the looper of the thread that creates it, which is
     * onViewReady's thread.
     */
    private class ActivityHandler(activity: OrderListMultiActivity) : Handler() {
        private val activityRef: WeakReference<OrderListMultiActivity>


        companion object {
            // Kept in the companion object, so every handler instance uses the same message code.
            private var refreshMessageId = 111
        }

        init {
            this.activityRef = WeakReference(activity)
        }

        override fun handleMessage(msg: Message) {
            // Once the activity has been collected, the message is dropped and not sent again, so
            // the loop ends by itself.
            if (msg.what == refreshMessageId && activityRef.get() != null) {
                val activity = activityRef.get()
                if (activity != null) {
                    activity.notifyAdapterChanged()
                }
                // Sends itself again after each redraw, so a row is rebound every 5 × 1000 = 5000
                // ms until cancelRefresh runs.
                scheduleRefresh()
            }
        }

        fun scheduleRefresh() {
            sendEmptyMessageDelayed(refreshMessageId, (5 * 1000).toLong())
        }

        fun cancelRefresh() {
            removeMessages(refreshMessageId)
        }
    }

    /**
     * Adds a gap above the list by offsetting only the first row.
     */
    private inner class PaddingItemDecoration : RecyclerView.ItemDecoration() {
        private val paddingPx: Int

        init {
            // 4 dp is turned into pixels for this screen's density once, when the decoration is
            // built.
            this.paddingPx = DensityUtils.dpToPx(getActivityContext(), 4f)
        }

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Position 0 gets the top offset. Every other row gets 0 explicitly, so a recycled
            // view cannot carry the gap down the list.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = paddingPx
            } else {
                outRect.top = 0
            }

        }
    }
}
