/*
 * Drives the points mall screen, which shows a points balance summary and a paged list of
 * exchangeable goods, both written into GoPointsMallState through setState. fetchData shows any
 * cached statistics from MineModelImpl at once, then requests fresh ones and reloads the first
 * goods page. loadMore asks for the page after the last one received. Each page is converted to
 * GoGoodsBriefInfo items and appended to the view model's own list, and the latest response is
 * kept so the next page number can be derived from it. GoodsListCallback publishes the accumulated
 * list and picks a LoadingState from hasMore, emptiness and the requested page.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.ResultCallback
import com.ss.android.ex.base.model.bean.image.ImageInfo2
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsBriefInfo
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1GoGoodsList
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.business.mine.motivation.bean.PointStatistics
import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo
import com.ss.android.ex.component.widget.epoxy.LoadingState

class GoPointsMallViewModel(state: GoPointsMallState) : MvRxViewModel<GoPointsMallState>(state) {

    /**
     * 兑换商品列表
     */
    private val goods = mutableListOf<GoGoodsBriefInfo>()

    /**
     * 商品列表返回数据
     */
    private var goodsList: ParentMotivationV1GoGoodsList? = null


    fun fetchData() {
        // A non-null cached value is shown at once as Success, so the header isn't blank while the
        // request below runs. unconfirmedOrderCount is set to 0 here.
        MineModelImpl.getInstance().getPointStatistics()?.let {
            val pointsStatistics = PointStatistics(
                balance = it.balance,
                expiringAmount = it.expiringAmount,
                expiringTime = it.expiringTime,
                unconfirmedOrderCount = 0
            )
            setState { copy(pointStatistic = Success(pointsStatistics)) }
        }
        observePointStatistics()

        getGoodsList(false)

    }

    fun loadMore() {
        getGoodsList(true)
    }

    private fun observePointStatistics() {
        MineModelImpl.getInstance()
            .loadGoPointStatistics(object : ResultCallback<ParentMotivationPointStatisticsStruct> {
                override fun onSuccess(struct: ParentMotivationPointStatisticsStruct?) {
                    struct?.let { data ->
                        setState {
                            copy(
                                pointStatistic = Success(
                                    PointStatistics(
                                        balance = data.balance,
                                        expiringAmount = data.expiringAmount,
                                        expiringTime = data.expiringTime,
                                        unconfirmedOrderCount = 0
                                    )
                                )
                            )
                        }
                    }
                }

                override fun onError(error: IExCallback.ERROR?, code: Int, errTips: String?) {
                    // A failed request replaces any cached value that fetchData showed with Fail.
                    setState { copy(pointStatistic = Fail(Throwable(errTips))) }
                }
            })
    }

    /**
     * Marks the list LOADING, then requests 20 items. A fresh load, or a loadMore before any
     * non-empty page has arrived, uses page 1; otherwise the page is the last pageNo plus one, so
     * a last response with pageNo 3 leads to a request for page 4.
     */
    private fun getGoodsList(loadMore: Boolean) {
        setState { copy(loadingState = LoadingState.LOADING) }
        var page = 1
        if (loadMore && goodsList != null) {
            page = goodsList!!.pageNo + 1
        } else {
            // A fresh load drops earlier pages so the list isn't duplicated when the results
            // arrive.
            goods.clear()
        }
        MineModelImpl.getInstance().queryGoodsList(
            page,
            20,
            GoodsListCallback(this, page, loadMore)
        )
    }

    /**
     * Handles one page result. refresh holds the loadMore flag passed by getGoodsList, and page is
     * the page that was requested.
     */
    private class GoodsListCallback(
        private val viewModel: GoPointsMallViewModel,
        private val page: Int,
        private val refresh: Boolean
    ) : SimpleCallback<ParentMotivationV1GoGoodsList>() {
        override fun onSuccess(list: ParentMotivationV1GoGoodsList?) {
            super.onSuccess(list)

            if (list != null && list.listData != null && list.listData.size > 0) {
                viewModel.goodsList = list
                viewModel.goods.addAll(viewModel.toGoodsItems(list.listData))
                val hasMore = list.hasMore()
                val state = if (hasMore) LoadingState.SUCCESS else LoadingState.NO_MORE
                viewModel.setState {
                    copy(
                        goodsList = Success(viewModel.goods.toMutableList()),
                        loadingState = state
                    )
                }
            } else {
                // An empty first page means there are no goods, shown as an empty list with
                // NO_MORE. An empty later page sets FAIL and keeps the list already shown.
                if (page == 1) {
                    viewModel.setState {
                        copy(
                            goodsList = Success(mutableListOf()),
                            loadingState = LoadingState.NO_MORE
                        )
                    }
                } else {
                    viewModel.setState { copy(loadingState = LoadingState.FAIL) }
                }
            }
        }

        override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
            super.onError(type, code, errTips)
            // During loadMore only the loading state turns FAIL and the loaded items stay. On a
            // fresh load the whole list becomes Fail, with errTips as the message.
            if (refresh) {
                viewModel.setState { copy(loadingState = LoadingState.FAIL) }
            } else {
                viewModel.setState {
                    copy(goodsList = Fail(Throwable(errTips)))
                }
            }
        }
    }


    private fun toGoodsItems(list: List<ParentMotivationV1GoGoodsBriefInfo>): List<GoGoodsBriefInfo> {
        val structs = mutableListOf<GoGoodsBriefInfo>()
        list.onEach {
            val model = GoGoodsBriefInfo()
            model.goodsId = it.goodsId
            model.goodsName = it.goodsName
            model.goodsDescription = it.goodsDescription
            model.price = it.price
            // Without a small picture, the item keeps the goodsSmallPic that GoGoodsBriefInfo is
            // constructed with.
            if (it.goodsSmallPic != null) {
                model.goodsSmallPic = ImageInfo2(
                    height = it.goodsSmallPic.height,
                    width = it.goodsSmallPic.width,
                    url = it.goodsSmallPic.url
                )
            }
            model.stock = it.stock
            structs.add(model)
        }
        return structs
    }
}
