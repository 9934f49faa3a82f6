/*
 * Loads a paged list of orders through the mine model and pushes each result to the list
 * activity's view, tracking the next page to request in pageIndex. loadOrders and loadFirstPage
 * query the current page, hand non-empty results to the view and advance pageIndex only while the
 * response reports more pages; refresh restarts from page 1. onCreate records a start time and
 * registers for bus events, and onDestroy unregisters. A payment-success event either updates one
 * order in place or reloads the list.
 */
package com.ss.android.ex.business.order.neworder

import android.os.Bundle
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.order.OrderInfoPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

class OrderListPresenter : BasePresenter<OrderListMultiActivity>() {

    /**
     * Taken in onCreate; the first successful load reports its duration from here, e.g. created at
     * 1000 ms and loaded at 1350 ms gives 350.
     */
    var startTime = 0L
        private set
    /**
     * One-based page to request next; it stays unchanged once the last page has arrived.
     */
    var pageIndex = 1
    // Only the first load of the list is reported to tracking
    var firstLoad = true


    override fun onCreate(bundle: Bundle?) {
        startTime = System.currentTimeMillis()
        super.onCreate(bundle)
        // Registration lets onPaySuccess receive events; onDestroy undoes it.
        EventBus.register(this)
    }

    private val mineModel: IMineModel
        get() = modelManager.getModel(IMineModel::class.java)

    fun loadOrders() {
        // Only the first page shows the loading state; later pages arrive while the list is
        // already visible.
        if (pageIndex == 1) {
            view.showLoading()
        }
        // The requested page is kept so a response that no longer matches pageIndex (for example
        // after a refresh()) is ignored.
        val requestedPage = pageIndex
        mineModel.queryOrderInfoPage(pageIndex, object : SimpleCallback<OrderInfoPage>() {
            override fun onSuccess(data: OrderInfoPage?) {
                try {
                    super.onSuccess(data)
                    // If page 2 is in flight and refresh() sets pageIndex to 1, then 2 != 1 and
                    // this return leaves onSuccess entirely, so scene finishing and tracking below
                    // are skipped too.
                    if (requestedPage != pageIndex) {
                        return
                    }
                    view.setRefreshing(false)
                    if (data != null && data.mOrders.size > 0) {
                        view.setOrders(data.mOrders, pageIndex == 1)
                        if (data.mHasMore) {
                            // A full page 1 with mHasMore moves pageIndex to 2, so the next call
                            // fetches page 2.
                            pageIndex++
                        } else {
                            view.resetAdapter()
                        }
                    } else if (pageIndex == 1) {
                        view.showEmpty()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Placed outside the try, so view exceptions do not stop the scene from finishing.
                QualityStatReporter.finishScene(ExUserScene.List.Order)
                if (firstLoad) {
                    firstLoad = false
                    EventFactory.listOrderShow().success()
                            .duration(System.currentTimeMillis() - startTime).send()
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                try {
                    super.onError(type, code, errTips)
                    // Non-network errors end the scene normally; network errors report it as
                    // failed with errTips.
                    if (!type.isNet) {
                        QualityStatReporter.finishScene(ExUserScene.List.Order)
                    } else {
                        QualityStatReporter.finishWithError(ExUserScene.List.Order, "Display", true, errTips)
                    }
                    view.setRefreshing(false)
                    view.showErrorView()
                    if (firstLoad) {
                        firstLoad = false
                        EventFactory.listOrderShow().setError(type, code, errTips).send()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })
    }

    fun refresh() {
        pageIndex = 1
        loadOrders()
    }

    /**
     * Unlike loadOrders, this shows no loading state, keeps no stale-response check, sends no
     * quality or tracking reports and has no try/catch.
     */
    fun loadFirstPage() {
        pageIndex = 1
        mineModel.queryOrderInfoPage(pageIndex, object : SimpleCallback<OrderInfoPage>() {
            override fun onSuccess(data: OrderInfoPage?) {
                super.onSuccess(data)
                view.setRefreshing(false)
                if (data?.mOrders != null && data.mOrders.size > 0) {
                    view.setOrders(data.mOrders, pageIndex == 1)
                    if (data.mHasMore) {
                        pageIndex++
                    } else {
                        view.resetAdapter()
                    }
                } else if (pageIndex == 1) {
                    view.showEmpty()
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                view.setRefreshing(false)
                view.showErrorView()
            }
        })
    }

    @Subscribe
    fun onPaySuccess(event: EventManager.PaySuccessEvent?) {
        ExLog.logPay("OrderListActivity onPaySuccess event ：")
        if (event != null && event.orderInfo != null) {
            // A true result means the view applied the order in place; false, or a missing event
            // or orderInfo, falls through to a full refresh.
            val flag = view.updateOrderInfo(event.orderInfo!!)
            ExLog.logPay("OrderListActivity onPaySuccess event flag:$flag")
            if (flag) {
                return
            }
        }
        ExLog.logPay("OrderListActivity onPaySuccess refresh")
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

}
