/*
 * Holds the state for a paged list of order records and fetches its pages through
 * MineModelImpl.queryOrderList. refresh and loadMore both go through getTeacherList, which first
 * puts the state into a loading status and then works out the page number. The ExCallbackHandler
 * created for that request receives the result. It appends the converted items to the shared
 * orderList and publishes them as GoRecordListEpoxyState. orderListStruct keeps the most recent
 * non-empty response, and its pageNo is the starting point for the next loadMore.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1OrderListStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.business.mine.motivation.crystal.OrderListPresenter
import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState
import com.ss.android.ex.component.widget.epoxy.LoadingState

/**
 * Go记录列表ViewModel.
 */
class GoRecordListEpoxyViewModel constructor(state: GoRecordListEpoxyState) : MvRxViewModel<GoRecordListEpoxyState>(state) {

    /**
     * changeQuickRedirect is passed to every PatchProxy.proxy call in this class and is null
     * unless assigned from outside.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Replaced only by a non-empty successful response, so after an empty or failed page the next
     * loadMore asks for that same page again.
     */
    private var orderListStruct: ParentMotivationV1OrderListStruct? = null
    /**
     * Items from every page loaded since the last page-1 reset; each state update receives a copy
     * made with toMutableList, so later appends do not change a state that has already been
     * emitted.
     */
    private val orderList: MutableList<CrystalState> = mutableListOf()

    fun refresh() {
        // When PatchProxy reports the call as supported, the method returns without doing its own
        // work; the same guard begins each method here.
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19165).isSupported) {
            return
        }
        getTeacherList(false)
    }

    fun loadMore() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 19166).isSupported) {
            return
        }
        getTeacherList(true)
    }

    /**
     * Sets the loading status before the request starts, so the view shows it even if the callback
     * arrives quickly.
     */
    private fun getTeacherList(isLoadMore: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (isLoadMore) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 19167).isSupported) {
            return
        }
        // A refresh replaces the whole list with Loading, while a load-more only changes
        // loadingState and keeps the rows already shown.
        if (!isLoadMore) {
            setState {
                val result = PatchProxy.proxy(
                    arrayOf<Any>(this),
                    this@GoRecordListEpoxyViewModel,
                    changeQuickRedirect,
                    false,
                    19169
                )
                if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                    orderList = Loading()
                )
            }
        } else {
            setState {
                val result = PatchProxy.proxy(
                    arrayOf<Any>(this),
                    this@GoRecordListEpoxyViewModel,
                    changeQuickRedirect,
                    false,
                    19170
                )
                if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                    loadingState = LoadingState.LOADING
                )
            }
        }
        // Continue after the last loaded page when loading more; otherwise start over from page 1
        val struct = orderListStruct
        // For example, if the last non-empty response had pageNo 3, loadMore requests page 4. A
        // loadMore made before any non-empty response falls into the else branch, clears the list
        // and requests page 1.
        val pageNo = if (isLoadMore && struct != null) {
            struct.pageNo + 1
        } else {
            orderList.clear()
            1
        }
        // The handler records pageNo and isLoadMore so the callback can tell a first page from a
        // later one.
        MineModelImpl.getInstance().queryOrderList(2, pageNo, 20, ExCallbackHandler(pageNo, isLoadMore))
    }

    /**
     * Inner class, so it can read and change the view model's orderList and orderListStruct and
     * call setState.
     */
    inner class ExCallbackHandler(
        private val page: Int,
        private val loadMore: Boolean
    ) : SimpleCallback<ParentMotivationV1OrderListStruct>() {

        override fun onSuccess(data: ParentMotivationV1OrderListStruct?) {
            if (PatchProxy.proxy(arrayOf<Any?>(data), this, changeQuickRedirect, false, 19171).isSupported) {
                return
            }
            super.onSuccess(data)
            // A null response and a response with an empty listData are handled the same way, as
            // the end of the data.
            if (data != null && !data.listData.isNullOrEmpty()) {
                orderListStruct = data
                // The list is cleared again here because a page-1 request clears it only before it
                // is sent.
                if (page == 1) {
                    orderList.clear()
                }
                orderList.addAll(OrderListPresenter.convertList(data.listData, 2))
                // hasMore on the response decides whether the view may ask for another page.
                val loadingState = if (data.hasMore()) LoadingState.SUCCESS else LoadingState.NO_MORE
                setState {
                    val result = PatchProxy.proxy(
                        arrayOf<Any>(this),
                        this@GoRecordListEpoxyViewModel,
                        changeQuickRedirect,
                        false,
                        19175
                    )
                    if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                        orderList = Success(this@GoRecordListEpoxyViewModel.orderList.toMutableList()),
                        loadingState = loadingState
                    )
                }
            } else {
                // An empty first page shows an empty successful list. An empty later page keeps
                // the rows already shown and only stops paging.
                if (page == 1) {
                    setState {
                        val result = PatchProxy.proxy(
                            arrayOf<Any>(this),
                            this@GoRecordListEpoxyViewModel,
                            changeQuickRedirect,
                            false,
                            19176
                        )
                        if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                            orderList = Success(arrayListOf<CrystalState>()),
                            loadingState = LoadingState.NO_MORE
                        )
                    }
                } else {
                    setState {
                        val result = PatchProxy.proxy(
                            arrayOf<Any>(this),
                            this@GoRecordListEpoxyViewModel,
                            changeQuickRedirect,
                            false,
                            19177
                        )
                        if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                            loadingState = LoadingState.NO_MORE
                        )
                    }
                }
            }
        }

        override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
            if (PatchProxy.proxy(arrayOf<Any>(type, code, errTips), this, changeQuickRedirect, false, 19172).isSupported) {
                return
            }
            super.onError(type, code, errTips)
            // A failed load-more is shown as NO_MORE and keeps the existing rows. A failed refresh
            // turns the list into Fail and carries errTips as the message.
            if (loadMore) {
                setState {
                    val result = PatchProxy.proxy(
                        arrayOf<Any>(this),
                        this@GoRecordListEpoxyViewModel,
                        changeQuickRedirect,
                        false,
                        19173
                    )
                    if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                        loadingState = LoadingState.NO_MORE
                    )
                }
            } else {
                setState {
                    val result = PatchProxy.proxy(
                        arrayOf<Any>(this),
                        this@GoRecordListEpoxyViewModel,
                        changeQuickRedirect,
                        false,
                        19174
                    )
                    if (result.isSupported) result.result as GoRecordListEpoxyState else copy(
                        orderList = Fail(Throwable(errTips))
                    )
                }
            }
        }
    }
}
