/*
 * Loads a paged history of motivation point transactions and turns it into a flat list of rows for
 * an Epoxy list, kept in MvRx state. refresh and loadMore both go through fetchHistory, which sets
 * a loading state, picks the page number and asks MineModelImpl for 20 records, passing the answer
 * to a HistoryCallback. On success the callback converts the records with convertToItems, appends
 * them to the shared items list and publishes a copy as pointList, along with a loadingState for
 * the footer. items, pageStruct and lastCreateTime carry state between pages, so a load-more
 * continues the paging and year grouping only after an earlier successful load. Every method first
 * offers the call to PatchProxy and returns early when it reports the call as handled.
 */
package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.motivation.MotivationPointTransactionAction
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1PointListStruct
import com.ss.android.ex.base.model.impl.MineModelImpl
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo
import com.ss.android.ex.component.widget.epoxy.LoadingState

class PointListEpoxyViewModel (state: PointListEpoxyState) : MvRxViewModel<PointListEpoxyState>(state) {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Last non-empty page received; its pageNo is the base for the next load-more, and it is left
     * unchanged by empty or failed responses.
     */
    private var pageStruct: ParentMotivationV1PointListStruct? = null
    /**
     * createTime of the last converted record, used to decide whether the first record of the next
     * page starts a new year group.
     */
    private var lastCreateTime = 0L
    /**
     * All rows shown so far, including date headers; cleared on refresh and appended to on each
     * successful page.
     */
    private var items: MutableList<PointItemInfo> = ArrayList()

    fun refresh(pointType: Int,
                subType: Int) {
        // Each patch check passes the arguments and a fixed id to PatchProxy; when isSupported is
        // true, the rest of the method is skipped.
        val args = arrayOf(pointType, subType)
        val patch = PatchProxy.proxy(args, this, PointListEpoxyViewModel.quickRedirect,
                false, 18876)
        if (patch.isSupported) {
            return
        }
        fetchHistory(false, pointType, subType)
    }

    fun loadMore(pointType: Int,
                 subType: Int) {
        val args = arrayOf(pointType, subType)
        val patch = PatchProxy.proxy(args, this, PointListEpoxyViewModel.quickRedirect,
                false, 18877)
        if (patch.isSupported) {
            return
        }
        fetchHistory(true, pointType, subType)
    }

    private fun fetchHistory(append: Boolean, pointType: Int, subType: Int) {
        val args = arrayOf(append, pointType, subType)
        val patch = PatchProxy.proxy(args, this,
                PointListEpoxyViewModel.quickRedirect, false, 18879)
        if (patch.isSupported) {
            return
        }
        // A refresh replaces the whole list with Loading, while a load-more only changes the
        // footer state and keeps the rows on screen.
        if (!append) {
            setState { copy(pointList = Loading()) }
        } else {
            setState { copy(loadingState = LoadingState.LOADING) }
        }

        var page = 1
        val pageStruct = this.pageStruct
        // Without a stored page, even a load-more starts again at page 1 and clears items, so rows
        // are never added after an empty base.
        if (append && pageStruct != null) {
            page = 1 + pageStruct.pageNo
        } else {
            items.clear()
        }
        MineModelImpl.getInstance().loadPointHistoryList(pointType, subType, page, 20, HistoryCallback(this, page, pointType, append))
    }

    /**
     * Builds rows for one page. Year headers appear only for pointType 1. Example on page 1 with
     * records A and B in one year and C in an earlier year: header(A), A with isStart, B with
     * isEnd (set when C changes the year), header(C), C with isStart and isEnd, because it is last
     * on the page.
     */
    private fun convertToItems(list: List<ParentMotivationPointStruct>, page: Int, lastCreateTime: Long, pointType: Int): List<PointItemInfo> {
        val args = arrayOf(list, page, lastCreateTime, pointType)
        val patch = PatchProxy.proxy(args, this, PointListEpoxyViewModel.quickRedirect,
                false, 18880)
        if (patch.isSupported) {
            return patch.result as List<PointItemInfo>
        }

        val result = ArrayList<PointItemInfo>()
        val total = list.size
        var index = 0
        var last = lastCreateTime
        // Makes grouping depend on pointType 1, so for other types no headers or isStart flags are
        // produced.
        val enableGroup: (flag: Boolean) -> Boolean = {
            pointType == 1 && it
        }
        list.forEach {
            val item = PointItemInfo()
            item.id = it.transactionId
            item.title = it.title
            item.time = it.createTime
            item.remark = it.remark
            item.type = 1
            // pointType 2 rows use a separate row type.
            if (pointType == 2) {
                item.type = 3
            }
            if (it.action == MotivationPointTransactionAction.MOTIVATION_TRANSACTION_ACTION_DECREASE) {
                item.isDeduct = true
                item.amount = "-${it.amount}"
            } else {
                item.isDeduct = false
                item.amount = "+${it.amount}"
            }

            // Compares each record with the one before it; for the first record, the comparison is
            // with the previous page's last record, or with 0 on page 1.
            val isSameYear = DateUtils2.isSameYear(last, it.createTime)
            var groupFlag = enableGroup(!isSameYear)
            // The first record of page 1 always opens a group, and the first record of a later
            // page opens one only when the year changed.
            if (index == 0) {
                groupFlag = enableGroup(groupFlag or (page == 1))
                // Same year across the page boundary: the previous page's last row was marked
                // isEnd as its page's last row, so that mark is cleared.
                if (isSameYear && page > 1) {
                    refreshLastItem()
                }
            } else {
                // A year change closes the current group by marking the row just added as its end.
                if (!isSameYear) {
                    groupFlag = enableGroup(true)
                    if (result.size > 0) {
                        result[result.lastIndex].isEnd = true
                    }
                }
            }
            if (groupFlag) {
                item.isStart = groupFlag
                result.add(createDateHeader(it.createTime))
            }
            index++
            if (total == index) {
                item.isEnd = true
            }
            last = it.createTime
            result.add(item)
        }
        // Stored so the next page's first record can be compared across the page boundary.
        this.lastCreateTime = last
        return result
    }

    // The new page continues the previous group, so the last loaded item no longer ends it
    private fun refreshLastItem() {
        val args = arrayOf<Any>()
        val patch = PatchProxy.proxy(args, this,
                PointListEpoxyViewModel.quickRedirect, false, 18882)
        if (patch.isSupported) {
            return
        }
        // Runs before the new page is added, so the last element is still the previous page's
        // final row; it is replaced by a copy rather than changed in place.
        val lastItem = items.last().copy(isEnd = false)
        items[items.lastIndex] = lastItem
    }

    /**
     * Builds a header row (type 2) whose text is the record's time formatted as year and month.
     */
    private fun createDateHeader(date: Long): PointItemInfo {
        val args = arrayOf(date)
        val patch = PatchProxy.proxy(args, this, PointListEpoxyViewModel.quickRedirect,
                false, 18883)
        if (patch.isSupported) {
            return patch.result as PointItemInfo
        }
        val item = PointItemInfo()
        item.type = 2
        val calendar = DateUtils2.newCalendar()
        calendar.setTimeInMillis(date)
        val dateStr = DateUtils2.getYearMonthFormat().format(calendar.time)
        item.groupText = dateStr
        return item
    }

    /**
     * Holds the page, point type and load mode of one request, so the response is handled
     * according to the request that was made.
     */
    class HistoryCallback(model: PointListEpoxyViewModel,
                          private val page: Int,
                          private val pointType: Int,
                          private val isLoadMore: Boolean)
           : SimpleCallback<ParentMotivationV1PointListStruct>() {

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }

        private val model: PointListEpoxyViewModel

        init {
            this.model = model
        }

        public override fun onSuccess(data: ParentMotivationV1PointListStruct?) {
            val args = arrayOf<Any?>(data)
            val patch = PatchProxy.proxy(args, this,
                    PointListEpoxyViewModel.HistoryCallback.quickRedirect, false, 18888)
            if (patch.isSupported) {
                return
            }
            super.onSuccess(data)
            // Only a non-empty page updates pageStruct and items; empty data falls through to the
            // branches below.
            if (data != null && data.listData != null && data.listData.size > 0) {
                model.pageStruct = data
                // Page 1 restarts the year comparison from 0; later pages continue from the stored
                // lastCreateTime.
                if (page == 1) {
                    model.lastCreateTime = 0L
                    model.items.addAll(model.convertToItems(data.listData, page, 0L, pointType))
                } else {
                    val lastTime = model.lastCreateTime
                    model.items.addAll(model.convertToItems(data.listData, page, lastTime, pointType))
                }

                // The footer shows NO_MORE when the server reports no further pages, so the list
                // can stop asking for more.
                val loading = if (data.hasMore()) LoadingState.SUCCESS else LoadingState.NO_MORE
                model.setState {
                    copy(pointList = Success(model.items.toList()), loadingState = loading)
                }
            } else {
                // An empty first page is shown as a successful empty list, not as an error.
                if (page == 1) {
                    model.setState {
                        val items = ArrayList<PointItemInfo>()
                        copy(pointList = Success(items), loadingState = LoadingState.NO_MORE)
                    }
                } else {
                    // An empty later page is reported through the footer as FAIL, and pageStruct
                    // keeps the earlier page number.
                    model.setState { copy(loadingState = LoadingState.FAIL) }
                }
            }
        }

        public override fun onError(type: IExCallback.ERROR, errorCode: Int, errTips: String) {
            val stub = arrayOf(type, errorCode, errTips)
            val patch = PatchProxy.proxy(stub, this, PointListEpoxyViewModel.HistoryCallback.quickRedirect,
                    false, 18889)
            if (patch.isSupported) {
                return
            }
            super.onError(type, errorCode, errTips)
            // A failed load-more keeps the rows already shown and only flags the footer; a failed
            // refresh replaces the list with Fail carrying errTips.
            if (isLoadMore) {
                model.setState { copy(loadingState = LoadingState.FAIL) }
            } else {
                model.setState { copy(pointList = Fail(Throwable(errTips))) }
            }
        }

    }
}
