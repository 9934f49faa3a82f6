/*
 * Loads the parent's point transaction history page by page and turns each page into a flat list
 * of point rows and date-header rows for PointListView. refresh and loadMore both go through
 * requestPoints, which asks IMineModel for 20 records per page. If page 1 came back, the view's
 * items are replaced; otherwise they are appended. buildItems keeps lastTransactionTime across
 * calls, so the first record of a page can be compared with the last record of the previous page
 * when deciding on headers. Any magic crystal change reloads from page 1.
 */
package com.ss.android.ex.business.mine.motivation

import android.os.Bundle
import com.bytedance.retrofit2.b_2
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.RequestCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.motivation.MotivationPointTransactionAction
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1PointListStruct
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.DateUtils2 as DateUtils
import com.ss.android.ex.business.mine.motivation.item.PointItem

class PointListPresenter : BasePresenter<PointListView>(), MagicCrystalEventListener {
    private var mineModel: IMineModel? = null
    //当前页的积分记录
    private var latestPointList: ParentMotivationV1PointListStruct? = null
    /**
     * Create time of the last record turned into an item. It is reset to 0 before page 1 is built
     * and otherwise carries over from the previous page.
     */
    private var lastTransactionTime = 0L

    private var pendingRequest: b_2<*>? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        mineModel = getModelFactory().getModel(IMineModel::class.java)
        com.bytedance.frameworks.a.a.a.a(MagicCrystalEventListener::class.java, this)
        refresh()
    }

    fun refresh() {
        requestPoints(false)
    }

    fun loadMore() {
        requestPoints(true)
    }

    private fun requestPoints(loadMore: Boolean) {
        var page = 1
        val list = latestPointList
        if (loadMore && list != null) {
            // The next page is one past the last non-empty page received, so pageNo 3 requests
            // page 4. A refresh ignores the stored page and always asks for page 1.
            page += list.pageNo
        }
        pendingRequest?.e()
        pendingRequest = mineModel!!.getPointList(0, page, 20, object : RequestCallback<ParentMotivationV1PointListStruct>() {
            override fun onSuccess(struct: ParentMotivationV1PointListStruct?) {
                super.onSuccess(struct)
                // A null or empty result leaves latestPointList unchanged, so the next loadMore
                // asks for the same page number again.
                if (struct != null && struct.listData != null && struct.listData.size > 0) {
                    latestPointList = struct
                    if (page == 1) {
                        lastTransactionTime = 0L
                        getView().showItems(buildItems(struct.listData, page))
                    } else {
                        getView().appendItems(buildItems(struct.listData, page))
                    }
                    if (!struct.hasMore()) {
                        getView().showNoMore()
                    }
                } else {
                    if (page == 1) {
                        getView().showEmpty()
                    } else {
                        getView().showLoadMoreEmpty()
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, code: Int, errTips: String) {
                super.onError(type, code, errTips)
                // Errors are reported the same way for a refresh and for a load-more.
                getView().showError()
            }
        })
    }

    /**
     * Builds type 1 rows for records and inserts a type 2 header before a record whenever a new
     * day starts. The record that closes each group is marked with setGroupEnd. Example on page 1
     * with days Mon, Mon, Tue: header Mon, row, row (group end), header Tue, row (group end, as
     * the last record of the page).
     */
    private fun buildItems(list: List<ParentMotivationPointStruct>, pageNo: Int): List<PointItem> {
        val items = ArrayList<PointItem>()
        val size = list.size
        var position = 0
        for (struct in list) {
            val item = PointItem()
            item.setTitle(struct.title)
            item.setCreateTime(struct.createTime)
            item.setRemark(struct.remark)
            item.setType(1)
            if (struct.action == MotivationPointTransactionAction.MOTIVATION_TRANSACTION_ACTION_DECREASE) {
                item.setDecrease(true)
                item.setAmount("-" + struct.amount)
            } else {
                item.setDecrease(false)
                item.setAmount("+" + struct.amount)
            }
            val sameDay = DateUtils.isSameDay(lastTransactionTime, struct.createTime)
            var addHeader = !sameDay
            //每页数据的第一条，在非第一页且日期没有切换时，不插入新的日期
            if (position == 0) {
                //第一页时，强制在最上面介绍日期
                addHeader = addHeader || pageNo == 1
                // When the first record of a later page falls on the same day as the previous
                // page's last row, no header is added and the view is told that the day continues.
                if (sameDay && pageNo > 1) {
                    getView().onSameDayContinued()
                }
            } else {
                if (!sameDay) {
                    //同一页中，日期发生变化的话，前一条标记为当天最后一条
                    if (items.size > 0) {
                        // The header for the new day is not added yet, so the last element here is
                        // still the previous record row.
                        items[items.size - 1].setGroupEnd(true)
                    }
                    addHeader = true
                }
            }
            if (addHeader) {
                item.setHasDateHeader(true)
                items.add(createDateHeader(struct.createTime))
            }
            position++
            if (size == position) {
                //本页最后一条
                item.setGroupEnd(true)
            }
            // This must be set after the comparison above, so that each record is compared with
            // the one before it.
            lastTransactionTime = struct.createTime
            items.add(item)
        }
        return items
    }

    private fun createDateHeader(time: Long): PointItem {
        val item = PointItem()
        item.setType(2)
        val calendar = DateUtils.getCalendar()
        calendar.timeInMillis = time
        item.setDate(DateUtils.getDateFormat().format(calendar.time))
        return item
    }

    /**
     * Any magic crystal change drops back to page 1 and reloads.
     */
    override fun onMagicCrystalChanged() {
        refresh()
    }

    override fun onDestroy() {
        super.onDestroy()
        com.bytedance.frameworks.a.a.a.a(this)
    }

}
