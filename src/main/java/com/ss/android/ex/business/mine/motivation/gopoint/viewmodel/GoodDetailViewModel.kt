/*
 * Loads one goods item's detail and the user's point statistics, and runs the order check and
 * order submit requests, writing each outcome into GoodDetailState through setState.
 * fetchGoodDetail starts two separate requests, and both of their callbacks may write
 * pointStatistic, so the value from whichever callback runs later stands. The check and submit
 * calls each first set their own request field to Loading, then to Success or Fail. A failure in
 * either one also shows a toast chosen by showErrorToast. The view model does not itself require
 * that a check comes before a submit; callers pick the order.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.viewmodel

import android.text.TextUtils
import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.ResultCallback
import com.ss.android.ex.base.model.bean.image.ImageInfo2
import com.ss.android.ex.base.model.bean.motivation.GoodsCategory
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsCheck
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsDetail
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsSubmit
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoodsDetailInfo

class GoodDetailViewModel(state: GoodDetailState) : MvRxViewModel<GoodDetailState>(state) {

    /**
     * Starts both requests without waiting for either. goodDetail is not set to Loading here, so
     * it keeps its earlier value until the detail callback arrives.
     */
    fun fetchGoodDetail(goodId: String) {
        loadGoodDetail(goodId)
        fetchPointStatistics()
    }

    /**
     * Errors are ignored, and a null result leaves the state unchanged. In either case
     * pointStatistic keeps its earlier value, which may be the cached one copied in by
     * loadGoodDetail.
     */
    private fun fetchPointStatistics() {
        MineModelImpl.getInstance().loadGoPointStatistics(object : ResultCallback<ParentMotivationPointStatisticsStruct> {
            override fun onSuccess(resultBean: ParentMotivationPointStatisticsStruct?) {
                if (resultBean != null) {
                    val pointStatistics = PointStatistics(resultBean.balance, resultBean.getExpiringAmount(), resultBean.getExpiringTime())
                    setState { copy(pointStatistic = pointStatistics) }
                }
            }

            override fun onError(errorType: IExCallback.ERROR?, code: Int, msg: String?) {
            }
        })
    }

    /**
     * On success, this builds the UI model and also copies the model layer's cached point
     * statistics into state when they exist. This lets a balance appear even if
     * fetchPointStatistics has not returned yet. A null result leaves goodDetail untouched.
     */
    private fun loadGoodDetail(id: String) {
        MineModelImpl.getInstance().queryGoodsDetail(
            id, object : SimpleCallback<ParentMotivationV1GoGoodsDetail>() {
                override fun onSuccess(result: ParentMotivationV1GoGoodsDetail?) {
                    super.onSuccess(result)
                    if (result != null) {
                        val pointStatistics = MineModelImpl.getInstance().pointStatistics
                        val info = buildGoodsInfo(result)
                        if (pointStatistics != null) {
                            val stat = PointStatistics(pointStatistics.balance, pointStatistics.expiringAmount, pointStatistics.expiringTime)
                            setState { copy(goodDetail = Success(info), pointStatistic = stat) }
                        } else {
                            setState { copy(goodDetail = Success(info)) }
                        }
                    }
                }

                // A null msg gives a Throwable with no message. Unlike the order calls, no toast
                // is shown here.
                override fun onError(errorType: IExCallback.ERROR?, code: Int, msg: String?) {
                    super.onError(errorType, code, msg)
                    setState { copy(goodDetail = Fail(Throwable(msg))) }
                }
            }
        )
    }

    /**
     * Copies the response field by field into a new GoodsDetailInfo. Picture lists that are null
     * in the response keep whatever defaults GoodsDetailInfo has.
     */
    private fun buildGoodsInfo(data: ParentMotivationV1GoGoodsDetail): GoodsDetailInfo {
        val info = GoodsDetailInfo()
        info.goodsId = data.goodsId

        //基础信息
        info.goodsName = data.goodsName
        info.goodsDescription = data.goodsDescription
        info.stock = data.stock
        info.goodsPrice = data.goodsPrice
        info.maxLimitNum = data.maxLimitNum
        info.timeLimit = data.timeLimit
        info.curMaxLimitNum = data.curMaxLimitNum
        info.status = data.status
        // True only for the entity-goods category; every other category, including null, gives
        // false.
        info.isEntityGood = (data.category == GoodsCategory.GOODS_CATEGORY_ENTITY_GOODS)

        //商品详情图
        if (data.goodsDetailPics != null) {
            info.goodsDetailPic = ImageInfo2.fromStructList(data.goodsDetailPics).toMutableList()
        }
        //商品图片
        if (data.goodsPics != null) {
            info.goodsPics = ImageInfo2.fromStructList(data.goodsPics).toMutableList()
        }
        return info
    }

    /**
     * checkOrderRequest goes to Loading, then to Success with the response or Fail with the error
     * message. A null successful result leaves it at Loading. goodsChannel is passed through
     * unchanged.
     */
    fun checkGoodsOrder(goodsId: String, num: Int, goodsChannel: Int) {
        setState { copy(checkOrderRequest = Loading()) }
        MineModelImpl.getInstance().queryGoodsCheck(
            goodsId, num, goodsChannel,
            object : SimpleCallback<ParentMotivationV1GoGoodsCheck>() {

                override fun isEnabled(): Boolean {
                    return false
                }

                override fun onSuccess(result: ParentMotivationV1GoGoodsCheck?) {
                    super.onSuccess(result)
                    if (result != null) {
                        setState { copy(checkOrderRequest = Success(result)) }
                    }
                }

                override fun onError(errorType: IExCallback.ERROR?, code: Int, msg: String?) {
                    super.onError(errorType, code, msg)
                    setState { copy(checkOrderRequest = Fail(Throwable(msg))) }
                    showErrorToast(code, msg)
                }
            }
        )
    }

    /**
     * Same flow as checkGoodsOrder, but the result is tracked in submitOrderRequest.
     */
    fun submitGoodsOrder(goodsId: String, num: Int, goodsChannel: Int) {
        setState { copy(submitOrderRequest = Loading()) }
        MineModelImpl.getInstance().submitGoods(
            goodsId, num, goodsChannel,
            object : SimpleCallback<ParentMotivationV1GoGoodsSubmit>() {

                override fun isEnabled(): Boolean {
                    return false
                }

                override fun onSuccess(result: ParentMotivationV1GoGoodsSubmit?) {
                    super.onSuccess(result)
                    if (result != null) {
                        setState { copy(submitOrderRequest = Success(result)) }
                    }
                }

                override fun onError(errorType: IExCallback.ERROR?, code: Int, msg: String?) {
                    super.onError(errorType, code, msg)
                    setState { copy(submitOrderRequest = Fail(Throwable(msg))) }
                    showErrorToast(code, msg)
                }
            }
        )
    }

    /**
     * Code 100012 with message "x" shows the fixed generic text. Any code with a null or empty
     * message also shows the generic text. Otherwise the server's message is shown as is.
     */
    private fun showErrorToast(code: Int, msg: String?) {
        //100012时不展示服务端返回的错误信息，改为通用提示
        if (code != 100012 && !TextUtils.isEmpty(msg)) {
            AppUtils2.showToast(msg)
        } else {
            AppUtils2.showToast("订单创建异常，请稍后重试")
        }
    }

    companion object
}
