/*
 * Presenter for a motivation order list: it loads the first page of orders together with the
 * user's confirmation config, turns server order structs into OrderItem rows and drives an
 * OrderListView. onCreate must run first, because it fetches the IMineModel that every request
 * dereferences with !!. The first load zips two io-thread requests and renders on the main thread.
 * Later pages go through fetchOrderPage, which reads lastOrderList for the page number. Per-order
 * actions (expired points, address, cancel, exchange, detail) show loading, call the model, hide
 * loading in each shown callback and report to the view or a toast.
 */
package com.ss.android.ex.business.mine.motivation

import android.os.Bundle
import android.text.TextUtils
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.RequestCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.RxResult
import com.ss.android.ex.base.model.bean.motivation.MotivationOrderStatus
import com.ss.android.ex.base.model.bean.motivation.MotivationOrderType
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationOrderStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationUserConfigDetailsStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderExpiredPointsStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderListStruct
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.ToastUtils
import com.ss.android.ex.business.mine.motivation.model.OrderItem
import com.ss.android.ex.toolkit.utils.CollectionUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class OrderListPresenter : BasePresenter<OrderListView>() {

    /**
     * Assigned only in onCreate; any request made before it throws on the !! dereference.
     */
    private var model: IMineModel? = null
    /**
     * Most recent non-empty page from either load path; its pageNo decides which page loadNextPage
     * asks for next.
     */
    private var lastOrderList: ParentMotivationV1OrderListStruct? = null
    /**
     * Handle from the last paged request; fetchOrderPage calls e() on the previous handle before
     * storing a new one.
     */
    private var orderListCall: com.bytedance.retrofit2.b_2<*>? = null
    /**
     * Both codes are checked in handleError and lead to showServiceError instead of a toast.
     */
    private val retryErrorCode = 110009
    private val serviceErrorCode = 110008

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        model = serviceProvider.getService(IMineModel::class.java)
        refresh()
    }

    fun refresh() {
        loadOrdersAndConfig()
    }

    /**
     * With a stored page the next page is pageNo + 1, e.g. after page 2 it requests 3; with none
     * it falls back to page 1.
     */
    fun loadNextPage() {
        fetchOrderPage(true)
    }

    /**
     * Wraps the page-1 request (20 per page) in an Observable that emits one RxResult. A failure
     * emits an empty RxResult, not an error, so the zip still combines and the zip function judges
     * each side by emptiness.
     */
    private fun createOrderListObservable(): Observable<RxResult<ParentMotivationV1OrderListStruct>> {
        return Observable.create<RxResult<ParentMotivationV1OrderListStruct>> { e ->
            model!!.fetchOrderList(1, 20, object : RequestCallback<ParentMotivationV1OrderListStruct>() {
                override fun onSuccess(data: ParentMotivationV1OrderListStruct) {
                    super.onSuccess(data)
                    e.onNext(RxResult(data))
                }

                override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                    super.onError(type, i, errTips)
                    e.onNext(RxResult())
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Same pattern as the order list: failure becomes an empty RxResult, so a config failure alone
     * does not stop the order list from showing.
     */
    private fun createConfigObservable(): Observable<RxResult<ParentMotivationUserConfigDetailsStruct>> {
        return Observable.create<RxResult<ParentMotivationUserConfigDetailsStruct>> { e ->
            model!!.fetchUserConfig(object : RequestCallback<ParentMotivationUserConfigDetailsStruct>() {
                override fun onSuccess(data: ParentMotivationUserConfigDetailsStruct) {
                    super.onSuccess(data)
                    e.onNext(RxResult(data))
                }

                override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                    super.onError(type, i, errTips)
                    e.onNext(RxResult())
                }
            })
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Both requests are subscribed on the io scheduler and their first emissions are paired by
     * zip.
     */
    private fun loadOrdersAndConfig() {
        val orderListObservable = createOrderListObservable()
        val configObservable = createConfigObservable()

        // Locals are written inside the zip function and read by the subscriber. Both default to
        // true, so if the order request fails, neither the no-more footer nor a false confirmable
        // flag is sent.
        var confirmableResult = true
        var hasMore = true

        Observable.zip(orderListObservable, configObservable, BiFunction {
            orderList: RxResult<ParentMotivationV1OrderListStruct>,
            configDetails: RxResult<ParentMotivationUserConfigDetailsStruct> ->

            val dataList = arrayListOf<OrderItem>()

            // Header item (type 1) carrying the confirmation setting
            if (configDetails.isNotEmpty()) {
                // The header's flag is the inverse of the server flag: virtualOrderNeedConfirm
                // true gives confirmable false.
                val item = OrderItem().apply {
                    type = 1
                    confirmable = !configDetails.get().virtualOrderNeedConfirm
                }
                dataList.add(item)
            }

            if (orderList.isNotEmpty()) {
                val list = orderList.get()
                // Kept even when the list is empty, so paging continues from this page's pageNo.
                this@OrderListPresenter.lastOrderList = list
                if (CollectionUtils.isNotEmpty(list.listData)) {
                    dataList.addAll(toOrderItems(list.listData))
                    // hasMore changes only when real orders arrived; an empty page leaves it true.
                    hasMore = orderList.get().hasMore()
                } else {
                    // Empty placeholder item (type 3)
                    dataList.add(OrderItem().apply { type = 3 })
                    // An empty order list shows the placeholder and passes confirmable false to
                    // the view.
                    confirmableResult = false
                }
            }

            // The list is empty only when both requests failed; a successful order request always
            // adds at least one row, and a successful config adds the header.
            return@BiFunction dataList
        }).observeOn(AndroidSchedulers.mainThread()).subscribe { orderList ->
            if (orderList.isEmpty()) {
                // Only a double failure shows the error view; one failure still renders whatever
                // arrived.
                getView().showErrorView()
            } else {
                getView().showOrders(orderList, confirmableResult)
                if (!hasMore) {
                    getView().showNoMore()
                }
            }
        }
    }

    /**
     * Page 1 when not loading more or when no page has been stored yet.
     */
    private fun fetchOrderPage(loadMore: Boolean) {
        var pageNo = 1
        if (loadMore && lastOrderList != null) {
            pageNo = lastOrderList!!.pageNo + 1
        }

        orderListCall?.e()
        // A fixed copy captured by the callbacks, so the outcome is routed by the page this
        // request asked for.
        val requestPage = pageNo

        orderListCall = model!!.fetchOrderList(pageNo, 20, object : RequestCallback<ParentMotivationV1OrderListStruct>() {
            override fun onSuccess(data: ParentMotivationV1OrderListStruct?) {
                super.onSuccess(data)
                // Null data, a null listData or an empty listData all count as "no data".
                if (data != null && data.listData != null && data.listData.isNotEmpty()) {
                    lastOrderList = data
                    // Page 1 replaces the list and always passes confirmable true; later pages are
                    // appended.
                    if (requestPage == 1) {
                        getView().showOrders(toOrderItems(data.listData), true)
                    } else {
                        getView().appendOrders(toOrderItems(data.listData))
                    }

                    if (!data.hasMore()) {
                        getView().showNoMore()
                    }
                } else {
                    // No data on page 1 means an empty view; no data on a later page is reported
                    // as a load-more error.
                    if (requestPage == 1) {
                        getView().showEmptyView()
                    } else {
                        getView().showLoadMoreError()
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                super.onError(type, i, errTips)
                if (requestPage == 1) {
                    getView().showErrorView()
                } else {
                    getView().showLoadMoreError()
                }
            }
        })
    }

    /**
     * Keeps server order, one OrderItem per struct.
     */
    private fun toOrderItems(list: List<ParentMotivationOrderStruct>): List<OrderItem> {
        val items = arrayListOf<OrderItem>()
        list.forEach { items.add(toOrderItem(it)) }
        return items
    }

    private fun toOrderItem(orderStruct: ParentMotivationOrderStruct): OrderItem {
        val item = OrderItem()
        item.orderId = orderStruct.orderId
        item.expireTime = orderStruct.expireTime
        // Status becomes an integer code through toStatusCode.
        item.statusCode = toStatusCode(orderStruct.status)

        val goodsInfo = orderStruct.goodsInfo
        if (goodsInfo != null) {
            item.goodsName = goodsInfo.name
            if (CollectionUtils.isNotEmpty(goodsInfo.smallImages)) {
                // Only the first small image is used; with none, goodsImage keeps OrderItem's
                // default.
                item.goodsImage = goodsInfo.smallImages[0].url
            }
        }

        item.createTime = orderStruct.createTime
        item.count = orderStruct.count
        item.payFee = orderStruct.payFee
        item.payDesc = orderStruct.payDesc
        // True only for the VIRTUAL2ENTITY order type.
        item.isVirtualToEntity = orderStruct.type == MotivationOrderType.MOTIVATION_ORDER_TYPE_VIRTUAL2ENTITY
        return item
    }

    /**
     * A null success result only hides loading; nothing else is shown.
     */
    fun queryExpiredPoints(itemInfo: OrderItem) {
        getView().showLoading()
        model!!.fetchExpiredPoints(itemInfo.orderId, object : RequestCallback<ParentMotivationV1OrderExpiredPointsStruct>() {
            override fun onSuccess(data: ParentMotivationV1OrderExpiredPointsStruct?) {
                super.onSuccess(data)
                getView().hideLoading()
                if (data != null) {
                    getView().showExpiredPoints(itemInfo.orderId, itemInfo.statusCode, data.expiredAmount, itemInfo.price)
                }
            }

            override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                super.onError(type, i, errTips)
                getView().hideLoading()
                // On failure the view still gets the expired-points display, with 0 points.
                getView().showExpiredPoints(itemInfo.orderId, itemInfo.statusCode, 0L, itemInfo.price)
            }
        })
    }

    /**
     * Only the first address is shown, and id is passed through to the view unchanged. On failure
     * loading is hidden and nothing else is reported.
     */
    fun loadAddresses(id: Long) {
        getView().showLoading()
        model!!.fetchAddresses(object : RequestCallback<List<ParentAddressInfo>>() {
            override fun onSuccess(data: List<ParentAddressInfo>) {
                super.onSuccess(data)
                getView().hideLoading()
                if (CollectionUtils.isNotEmpty(data)) {
                    getView().showAddress(id, data[0])
                } else {
                    getView().showAddressEmpty()
                }
            }

            override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                super.onError(type, i, errTips)
                getView().hideLoading()
            }
        })
    }

    fun updateExchangeStatus(id: Long, confirmable: Boolean) {
        getView().showLoading()
        // The Boolean is sent as 1 or 0. On success the view removes the order and a fixed toast
        // is shown.
        model!!.updateExchangeStatus(id, if (confirmable) 1 else 0, object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                super.onSuccess(data)
                getView().hideLoading()
                getView().onOrderCancelled(id)
                ToastUtils.show("已取消兑换")
            }

            override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                super.onError(type, i, errTips)
                getView().hideLoading()
                // A blank server tip is replaced by a local fallback message before handleError.
                if (TextUtils.isEmpty(errTips)) {
                    handleError(i, "取消失败，请重试")
                } else {
                    handleError(i, errTips)
                }
            }

            override fun shouldSuppressError(): Boolean {
                return false
            }
        })
    }

    fun exchangeOrder(id: Long, withMail: Boolean) {
        getView().showLoading()
        // withMail only picks the success toast text; it is not sent with the request.
        model!!.exchangeOrder(id, object : RequestCallback<Any>() {
            override fun onSuccess(data: Any) {
                super.onSuccess(data)
                getView().hideLoading()
                getView().onOrderExchanged(id)
                if (withMail) {
                    ToastUtils.show("兑换成功，请等待邮寄")
                } else {
                    ToastUtils.show("兑换成功")
                }
            }

            override fun onError(type: IExCallback.ERROR, i: Int, errTips: String) {
                super.onError(type, i, errTips)
                getView().hideLoading()
                // Same fallback as cancellation: an empty server tip is replaced by a fixed retry
                // message.
                if (TextUtils.isEmpty(errTips)) {
                    handleError(i, "兑换失败，请重试")
                } else {
                    handleError(i, errTips)
                }
            }

            override fun shouldSuppressError(): Boolean {
                return false
            }
        })
    }

    /**
     * The code check comes first, so either listed code shows the service error even when text is
     * present. Any other code with empty text shows nothing.
     */
    private fun handleError(i: Int, s: String) {
        if (i == retryErrorCode || i == serviceErrorCode) {
            getView().showServiceError()
        } else if (!TextUtils.isEmpty(s)) {
            ToastUtils.show(s)
        }
    }

    /**
     * No loading indicator is shown here, and a null result produces no view call.
     */
    fun loadOrderDetail(id: Long) {
        model!!.fetchOrderDetail(id, object : RequestCallback<ParentMotivationOrderStruct>() {
            override fun onSuccess(data: ParentMotivationOrderStruct?) {
                super.onSuccess(data)
                if (data != null) {
                    getView().showOrderDetail(toOrderItem(data))
                }
            }
        })
    }

    /**
     * Listed statuses map to 1–6 in the order shown, e.g. CONFIRMED → 3. Any other status maps to
     * 0.
     */
    private fun toStatusCode(status: MotivationOrderStatus): Int {
        return when (status) {
            MotivationOrderStatus.MOTIVATION_ORDER_STATUS_NOT_STARTED -> 1
            MotivationOrderStatus.MOTIVATION_ORDER_STATUS_CONFIRMABLE -> 2
            MotivationOrderStatus.MOTIVATION_ORDER_STATUS_CONFIRMED -> 3
            MotivationOrderStatus.MOTIVATION_ORDER_STATUS_CANCELLED -> 4
            MotivationOrderStatus.MOTIVATION_ORDER_STATUS_EXPIRED -> 5
            MotivationOrderStatus.MOTIVATION_ORDER_STATUS_FINISHED -> 6
            else -> 0
        }
    }
}
