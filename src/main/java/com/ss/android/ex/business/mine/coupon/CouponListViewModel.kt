/*
 * Loads the user's coupons page by page and exposes them to the UI through MvRx state. The tab
 * status set through setCouponStatus picks the status codes sent with each request. refresh asks
 * for page 1 and loadNextPage asks for the page after the last stored response; each first marks
 * the matching state field Loading. Replies arrive through a nested callback, which stores the
 * response, converts its items into display objects and writes couponList or moreItems, then
 * noMore. couponStatus starts at 0, which sends an empty status list until a tab is set.
 */
package com.ss.android.ex.business.mine.coupon

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponItem
import com.ss.android.ex.base.model.bean.cls.MarketCouponV1UserCouponListResponseData
import com.ss.android.ex.base.model.bean.enums.CouponType
import com.ss.android.ex.base.model.bean.enums.UserCouponStatus
import com.ss.android.ex.base.model.bean.enums.ValidType
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.business.mine.coupon.info.CouponItemInfo

/**
 * 优惠券列表 viewModel
 *
 */
class CouponListViewModel(state: CouponListState) : MvRxViewModel<CouponListState>(state) {

    /**
     * Last non-empty response; its pageNo is the base for the next page. It is replaced only on
     * non-empty successes, so an empty or failed load-more leaves the page count unchanged.
     */
    private var responseData: MarketCouponV1UserCouponListResponseData? = null
    // 1: 可用, 2: 已使用, 3: 已过期
    private var couponStatus: Int = 0

    /**
     * 设置Tab标签参数
     */
    fun setCouponStatus(status: Int) {
        couponStatus = status
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        fetchCouponList(isLoadMore = false)
    }


    /**
     * 加载下一页数据
     */
    fun loadNextPage() {
        fetchCouponList(isLoadMore = true)
    }

    /**
     * @param isLoadMore 是否加载下一页
     */
    private fun fetchCouponList(isLoadMore: Boolean) {
        // Example: after a response with pageNo 3, loadNextPage requests page 4; with no response
        // yet it requests page 1. A refresh does not clear responseData until a non-empty result
        // replaces it.
        val page = if (isLoadMore) {
            (responseData?.pageNo ?: 0) + 1
        } else {
            1
        }

        // Only the field for the current mode goes to Loading, so a load-more leaves the shown
        // list in place.
        if (isLoadMore) {
            setState { copy(moreItems = Loading()) }
        } else {
            setState { copy(couponList = Loading()) }
        }

        MineModelImpl.getInstance().queryCouponList(page, statusCodes, CouponListCallback(this, isLoadMore))
    }

    /**
     * 优惠券状态码
     */
    private val statusCodes: List<Int>
        get() {
            val statusCodes = mutableListOf<Int>()
            // The used tab sends two codes, USING and USED, so coupons in use appear there. Any
            // value other than 1, 2 or 3 sends an empty list.
            when(couponStatus) {
                1 -> {
                    statusCodes.add(UserCouponStatus.VALID.code)
                }
                3 -> {
                    statusCodes.add(UserCouponStatus.TIMEOUT.code)
                }
                2 -> {
                    statusCodes.add(UserCouponStatus.USING.code)
                    statusCodes.add(UserCouponStatus.USED.code)
                }
            }

            return statusCodes
        }



    /**
     * Builds one CouponItemInfo per item, in order. The type label is appended to the name, so a
     * name A with typeName B becomes A【B】.
     */
    private fun convertItems(items: List<MarketCouponV1UserCouponItem>) : List<CouponItemInfo> {
        val couponList = mutableListOf<CouponItemInfo>()
        for (item in items) {
            val itemInfo = CouponItemInfo()
            val couponName = item.name + formatTypeLabel(item.couponType)
            itemInfo.couponId = item.id
            itemInfo.couponName = couponName
            itemInfo.couponType = getCouponTypeCode(item.couponType)
            itemInfo.discount = item.discountRate
            itemInfo.denomination = item.faceValue
            itemInfo.expireTime = item.validEndTime
            // Only range-valid coupons keep their begin time; every other valid type gets 0.
            if (item.validType != ValidType.VALID_TYPE_RANGE) {
                itemInfo.startTime = 0
            } else {
                itemInfo.startTime = item.validBeginTime
            }
            itemInfo.usageRule = item.desc
            itemInfo.aboutToExpire = item.isWillPast
            // The display status follows the current tab, not the item's own state; tab 1 and any
            // unknown value give 1.
            itemInfo.couponStatus = if (couponStatus == 2) {
                2
            } else if (couponStatus == 3) {
                3
            } else {
                1
            }
            couponList.add(itemInfo)
        }

        return couponList
    }

    private fun formatTypeLabel(type: CouponType): String {
        return "【" + type.typeName + "】"
    }

    /**
     * Maps onsale to 1 and discount to 2; every other type gives 0.
     */
    private fun getCouponTypeCode(type: CouponType): Int {
        return when (type) {
            CouponType.COUPON_TYPE_ONSALE -> {
                1
            }
            CouponType.COUPON_TYPE_DISCOUNT -> {
                2
            }
            else -> {
                0
            }
        }
    }

    /**
     * Captures the load mode at request time, so the reply writes to the same field that was set
     * Loading.
     */
    private class CouponListCallback(private val viewModel: CouponListViewModel,
                                     private val loadMore: Boolean)
        : SimpleCallback<MarketCouponV1UserCouponListResponseData>() {

        override fun onSuccess(data: MarketCouponV1UserCouponListResponseData?) {
            super.onSuccess(data)
            // An empty refresh is a successful empty list. An empty load-more ends loading as
            // a failure instead.
            if (data == null || data.listData == null || data.listData.size <= 0) {
                // 没有更多数据
                if (!loadMore) {
                    viewModel.setState { copy(couponList = Success(mutableListOf())) }
                } else {
                    viewModel.setState {
                        copy(moreItems = Fail(Throwable("Load more error")))
                    }
                }
                return
            }
            // Stored before the state updates, so the next loadNextPage counts from this page.
            viewModel.responseData = data
            // This branches on the load mode, so a load-more result always goes to moreItems.
            if (!loadMore) {
                viewModel.setState {
                    copy(couponList = Success(viewModel.convertItems(data.listData)))
                }
            } else {
                viewModel.setState {
                    copy(moreItems = Success(viewModel.convertItems(data.listData)))
                }
            }

            // Set in a separate update after the list; empty and error replies leave noMore as it
            // was.
            viewModel.setState { copy(noMore = !data.hasMore()) }
        }

        /**
         * Wraps errTips in a Fail on the field for the mode; responseData and noMore stay
         * unchanged.
         */
        override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
            super.onError(type, code, errTips)
            if (loadMore) {
                viewModel.setState {
                    copy(moreItems = Fail(Throwable(errTips)))
                }
            } else {
                viewModel.setState {
                    copy(couponList = Fail(Throwable(errTips)))
                }
            }
        }
    }
}
