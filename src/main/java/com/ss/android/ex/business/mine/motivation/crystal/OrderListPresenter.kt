/*
 * Drives an order list screen for a rewards feature: it loads orders and a user config from
 * IMineModel, turns each order into a CrystalState row and hands rows to OrderListFragment. A
 * first load zips the order query and config query into one list with an optional leading config
 * row, and later pages come from requestPage, which reads the page number kept in orderList. The
 * order detail, cancel, confirm, expired-points and address actions each make one model call and
 * report back to the view through its callbacks. The view is only touched from callbacks, and
 * model must be set in onCreate before any request, since a null model makes every call do
 * nothing.
 */
package com.ss.android.ex.business.mine.motivation.crystal

import android.os.Bundle
import android.text.TextUtils
import com.bytedance.retrofit2.b_2
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.RxResult
import com.ss.android.ex.base.model.bean.motivation.MotivationOrderComplexStatus
import com.ss.android.ex.base.model.bean.motivation.ParentAddressInfo
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationOrderStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationUserConfigDetailsStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderExpiredPointsStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderListStruct
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.toolkit.utils.CollectionUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * Presenter bound to OrderListFragment; view is the fragment that receives rows, dialogs and
 * loading state.
 */
class OrderListPresenter : BasePresenter<OrderListFragment>() {

    companion object {
        /**
         * Converts orders in their list order, one row per order, so an empty input gives an empty
         * list; source picks which goods fields and status mapping are used.
         */
        fun convertList(
            listData: List<ParentMotivationOrderStruct>,
            source: Int
        ): MutableList<CrystalState> {
            val items = ArrayList<CrystalState>()
            for (order in listData) {
                items.add(buildOrderItem(order, source))
            }
            return items
        }

        /**
         * Copies order fields into CrystalState slots whose names differ from their contents:
         * startTime holds orderId, createTime holds payFee, expireTime holds createTime, kind
         * holds count. Other methods read those slots back under the same names.
         */
        private fun buildOrderItem(
            order: ParentMotivationOrderStruct,
            source: Int
        ): CrystalState {
            val item = CrystalState()
            item.startTime = order.orderId
            item.endTime = order.expireTime
            item.level = mapStatusCode(order.complexStatus, source)
            // Source 1 reads goodsInfo; every other source value reads goodsInfoOfGo. A null goods
            // block leaves title, description and code unset.
            if (source == 1) {
                order.goodsInfo?.let { goodsInfo ->
                    item.title = goodsInfo.name
                    item.description = goodsInfo.goodsIdStr
                    if (CollectionUtils.isNotEmpty(goodsInfo.smallImages)) {
                        // Only the first small image is used as the row's image URL.
                        item.code = goodsInfo.smallImages[0].url
                    }
                }
            } else {
                order.goodsInfoOfGo?.let { goodsInfoOfGo ->
                    item.title = goodsInfoOfGo.goods_name
                    item.description = goodsInfoOfGo.goodsId.toString()
                    if (goodsInfoOfGo.goods_small_pic != null) {
                        item.code = goodsInfoOfGo.goods_small_pic.url
                    }
                }
            }
            item.expireTime = order.createTime
            item.kind = order.count
            item.createTime = order.payFee
            item.label = order.payDesc
            item.enabled = order.isEntityChangeOrder
            // For source 1, expired is set only for an entity change order with a non-empty
            // deliveryId and otherwise keeps its default. For other sources it mirrors
            // isEntityChangeOrder directly.
            if (source == 1) {
                if (order.isEntityChangeOrder && !TextUtils.isEmpty(order.deliveryId)) {
                    item.expired = true
                }
            } else {
                item.expired = order.isEntityChangeOrder
            }
            return item
        }

        // Source 1 maps MotivationOrderComplexStatus codes, source 2 maps raw status codes.
        private fun mapStatusCode(code: Int, source: Int): Int {
            // A code that parseCode cannot resolve, or an unlisted status, falls through to the
            // default of 1.
            if (source == 1) {
                val status = MotivationOrderComplexStatus.parseCode(code)
                if (status != null) {
                    when (status) {
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_NOT_STARTED -> return 1
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_CONFIRMABLE -> return 2
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_CONFIRMED -> return 3
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_CANCELLED -> return 4
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_EXPIRED -> return 5
                        // Delivery fail, signed, returned and lost all share level 9.
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_DELIVERY_FAIL, MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_SIGNED, MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_RETURNED, MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_LOST -> return 9
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_FINISHED -> return 6
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_PRE_PICKUP -> return 7
                        MotivationOrderComplexStatus.MOTIVATION_ORDER_COMPLEX_STATUS_DELIVERING -> return 8
                        else -> {
                        }
                    }
                }
            } else if (source == 2) {
                if (code == 1) {
                    return 6
                }
                if (code == 1001) {
                    return 7
                }
                if (code == 1002) {
                    return 8
                }
                // Example: source 2 with code 1004 returns 9, while code 1007 matches nothing and
                // returns 1. A source other than 1 or 2 always returns 1.
                if (code in 1003..1006) {
                    return 9
                }
            }
            return 1
        }
    }

    /**
     * Last order page that came back with data; requestPage reads its pageNo to pick the next
     * page, and empty results leave it unchanged.
     */
    private var orderList: ParentMotivationV1OrderListStruct? = null
    private var model: IMineModel? = null
    /**
     * Handle of the most recent paged request, stored so the next requestPage can call e() on it
     * before issuing another.
     */
    private var pendingCall: b_2<*>? = null

    /**
     * Either of these two error codes makes handleError show the expired dialog instead of a
     * toast.
     */
    private val reloginErrorCode = 110009
    private val refreshErrorCode = 110008

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The model has to be assigned before refreshData, since every request uses model?. and
        // would silently skip with a null model.
        model = modelManager.getModel(IMineModel::class.java)
        refreshData()
    }

    fun refreshData() {
        loadOrderListWithConfig()
    }

    fun loadMore() {
        // Passes true, so paging continues from orderList.pageNo; when orderList is still null it
        // falls back to page 1.
        requestPage(true)
    }

    /**
     * Wraps the callback query for page 1, 20 items, in an Observable that emits exactly one
     * RxResult: the struct on success, an empty result on error. It never completes, so zip
     * receives one item from it.
     */
    private fun loadOrderList(): Observable<RxResult<ParentMotivationV1OrderListStruct>> {
        return Observable.create<RxResult<ParentMotivationV1OrderListStruct>> { emitter ->
            model?.queryOrderList(
                1, 1, 20,
                object : SimpleCallback<ParentMotivationV1OrderListStruct>() {
                    override fun onSuccess(struct: ParentMotivationV1OrderListStruct) {
                        super.onSuccess(struct)
                        emitter.onNext(RxResult(struct))
                    }

                    override fun onError(
                        error: IExCallback.ERROR,
                        errorCode: Int,
                        message: String
                    ) {
                        super.onError(error, errorCode, message)
                        emitter.onNext(RxResult())
                    }
                }
            )
        }.subscribeOn(Schedulers.io())
    }

    /**
     * Same one-shot wrapping as loadOrderList, for the user config; an error becomes an empty
     * RxResult, so the zip still fires.
     */
    private fun loadConfigDetails(): Observable<RxResult<ParentMotivationUserConfigDetailsStruct>> {
        return Observable.create<RxResult<ParentMotivationUserConfigDetailsStruct>> { emitter ->
            model?.queryMotivationUserConfig(
                object : SimpleCallback<ParentMotivationUserConfigDetailsStruct>() {
                    override fun onSuccess(struct: ParentMotivationUserConfigDetailsStruct) {
                        super.onSuccess(struct)
                        emitter.onNext(RxResult(struct))
                    }

                    override fun onError(
                        error: IExCallback.ERROR,
                        errorCode: Int,
                        message: String
                    ) {
                        super.onError(error, errorCode, message)
                        emitter.onNext(RxResult())
                    }
                }
            )
        }.subscribeOn(Schedulers.io())
    }

    private fun loadOrderListWithConfig() {
        val orders = loadOrderList()
        val config = loadConfigDetails()
        // These locals are written inside the zip function and read in subscribe, which runs
        // afterwards on the main thread for the same emission.
        var showFooter = true
        var hasMore = true

        Observable.zip(
            orders, config,
            BiFunction<RxResult<ParentMotivationV1OrderListStruct>, RxResult<ParentMotivationUserConfigDetailsStruct>, ArrayList<CrystalState>> { orderRes, configRes ->
                val list = ArrayList<CrystalState>()
                // A present config adds a leading row with status 1, selected when virtual orders
                // need no confirmation.
                if (configRes.isNotEmpty()) {
                    list.add(CrystalState().apply {
                        status = 1
                        selected = !configRes.get().virtualOrderNeedConfirm
                    })
                }
                if (orderRes.isNotEmpty()) {
                    // Saving the page here lets a later loadMore request pageNo + 1.
                    orderList = orderRes.get()
                    if (CollectionUtils.isNotEmpty(orderRes.get().listData)) {
                        val convertList = convertList(orderRes.get().listData, 1)
                        list.addAll(convertList)
                        hasMore = orderRes.get().hasMore()
                    } else {
                        // Example: config present and zero orders gives [config row, status 3 row]
                        // with showFooter false. A failed order query adds nothing and leaves
                        // showFooter true.
                        list.add(CrystalState().apply {
                            status = 3
                        })
                        showFooter = false
                    }
                }
                list
            }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list ->
                if (list.isEmpty()) {
                    // The list is empty only when both queries failed; with config and no order
                    // result the fragment still gets the lone config row.
                    view.showError()
                } else {
                    view.showOrders(list, showFooter)
                    if (!hasMore) {
                        view.initPresenter()
                    }
                }
            }
    }

    // Requests the page after the last loaded one when [refresh] is true and a page exists, otherwise the first page.
    private fun requestPage(refresh: Boolean) {
        // Example: with orderList.pageNo of 2 and refresh true the request asks for page 3; with
        // refresh false it asks for page 1.
        val pageNum = if (refresh && orderList != null) orderList!!.pageNo + 1 else 1
        pendingCall?.e()
        pendingCall = model?.queryOrderList(
            1,
            pageNum,
            20,
            object : SimpleCallback<ParentMotivationV1OrderListStruct>() {
                override fun onSuccess(struct: ParentMotivationV1OrderListStruct?) {
                    super.onSuccess(struct)
                    if (struct != null && struct.listData != null && struct.listData.size > 0) {
                        orderList = struct
                        // Page 1 replaces the displayed rows, while later pages are appended.
                        if (pageNum == 1) {
                            view.showOrders(convertList(struct.listData, 1), true)
                        } else {
                            view.appendOrders(convertList(struct.listData, 1))
                        }
                        // The same initPresenter call as in the zipped load is made when the
                        // server reports no further pages.
                        if (!struct.hasMore()) {
                            view.initPresenter()
                        }
                    } else {
                        // An empty first page shows the empty state, whereas an empty later page
                        // only calls resetAdapter and keeps the rows already shown.
                        if (pageNum == 1) {
                            view.showEmpty()
                        } else {
                            view.resetAdapter()
                        }
                    }
                }

                override fun onError(error: IExCallback.ERROR, errorCode: Int, message: String) {
                    super.onError(error, errorCode, message)
                    view.showError()
                }
            }
        )
    }

    fun queryExpiredPoints(orderItem: CrystalState) {
        view.showLoadingPage()
        // startTime carries the order id here, and createTime carries the pay fee, both as filled
        // in by buildOrderItem.
        model?.queryExpiredPoints(orderItem.startTime,
            object : SimpleCallback<ParentMotivationV1OrderExpiredPointsStruct>() {
                override fun onSuccess(struct: ParentMotivationV1OrderExpiredPointsStruct?) {
                    super.onSuccess(struct)
                    view.hideLoadingPage()
                    // A null result hides the loader and shows no dialog.
                    if (struct != null) {
                        view.showCancelExchangeDialog(
                            orderItem.startTime, orderItem.createTime,
                            struct.expiredAmount
                        )
                    }
                }

                override fun onError(error: IExCallback.ERROR, errorCode: Int, message: String) {
                    super.onError(error, errorCode, message)
                    view.hideLoadingPage()
                    // On error the cancel dialog still opens, using 0 expired points.
                    view.showCancelExchangeDialog(orderItem.startTime, orderItem.createTime, 0L)
                }
            })
    }

    fun loadAddress(orderId: Long) {
        view.showLoadingPage()
        model?.queryAddressList(object : SimpleCallback<List<ParentAddressInfo>>() {
            override fun onSuccess(list: List<ParentAddressInfo>) {
                super.onSuccess(list)
                view.hideLoadingPage()
                if (CollectionUtils.isNotEmpty(list)) {
                    // Only the first address in the list is offered for confirmation.
                    view.showConfirmAddressDialog(orderId, list[0])
                } else {
                    view.showNoAddressDialog()
                }
            }

            // Errors only hide the loader; no dialog or message is shown.
            override fun onError(error: IExCallback.ERROR, errorCode: Int, message: String) {
                super.onError(error, errorCode, message)
                view.hideLoadingPage()
            }
        })
    }

    fun cancelExchange(orderId: Long, refund: Boolean) {
        view.showLoadingPage()
        // The refund flag is sent as 1 when true and 0 when false.
        model?.queryExchangeCancel(orderId, if (refund) 1 else 0,
            object : SimpleCallback<Any>() {
                override fun onSuccess(result: Any?) {
                    super.onSuccess(result)
                    view.hideLoadingPage()
                    view.onOrderCancelled(orderId)
                    AppUtils2.showToast("已取消兑换")
                }

                override fun isEnabled(): Boolean {
                    return false
                }

                override fun onError(error: IExCallback.ERROR, errorCode: Int, message: String) {
                    super.onError(error, errorCode, message)
                    view.hideLoadingPage()
                    // An empty server message is replaced by a fixed fallback text, so handleError
                    // shows a toast unless the code is one of the two expired codes.
                    if (TextUtils.isEmpty(message)) {
                        handleError(errorCode, "取消失败，请重试")
                    } else {
                        handleError(errorCode, message)
                    }
                }
            })
    }

    fun confirmExchange(orderId: Long, needShipping: Boolean) {
        view.showLoadingPage()
        model?.queryExchangeConfirm(orderId,
            object : SimpleCallback<Any>() {
                override fun onSuccess(result: Any?) {
                    super.onSuccess(result)
                    view.hideLoadingPage()
                    // Success reports through onOrderRefunded, and the toast text depends on
                    // needShipping.
                    view.onOrderRefunded(orderId)
                    if (needShipping) {
                        AppUtils2.showToast("兑换成功，请等待邮寄")
                    } else {
                        AppUtils2.showToast("兑换成功")
                    }
                }

                override fun isEnabled(): Boolean {
                    return false
                }

                override fun onError(error: IExCallback.ERROR, errorCode: Int, message: String) {
                    super.onError(error, errorCode, message)
                    view.hideLoadingPage()
                    // Falls back to a fixed text when the server message is empty, the same way
                    // cancelExchange does.
                    if (TextUtils.isEmpty(message)) {
                        handleError(errorCode, "兑换失败，请重试")
                    } else {
                        handleError(errorCode, message)
                    }
                }
            })
    }

    /**
     * Rebuilds one row with source 1 mapping and asks the view to update it; no onError override
     * is given, so a failure takes SimpleCallback's own handling and the view is not touched.
     */
    fun loadOrderDetail(orderId: Long) {
        model?.queryOrderDetail(orderId,
            object : SimpleCallback<ParentMotivationOrderStruct>() {
                override fun onSuccess(struct: ParentMotivationOrderStruct?) {
                    super.onSuccess(struct)
                    if (struct != null) {
                        val item = buildOrderItem(struct, 1)
                        view.updateItem(item)
                    }
                }
            }
        )
    }

    /**
     * The expired dialog takes priority over any message; for other codes a null or empty message
     * shows nothing.
     */
    private fun handleError(errorCode: Int, message: String?) {
        if (errorCode == reloginErrorCode || errorCode == refreshErrorCode) {
            view.showExpiredDialog()
        } else if (!TextUtils.isEmpty(message)) {
            AppUtils2.showToast(message)
        }
    }
}
