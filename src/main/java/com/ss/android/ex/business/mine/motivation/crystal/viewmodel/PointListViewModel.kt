/*
 * Turns point records into list rows with month header rows, and holds the paging data that
 * PointListCallback reads and writes. lastCreateTime links the pages: each convertToItems call
 * ends by storing its last record's time, and the callback passes it into the next page's call.
 */
package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.base.model.bean.motivation.MotivationPointTransactionAction
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStruct
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1PointListStruct
import com.ss.android.ex.base.mvrx.core.MvRxViewModel
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo
import java.util.ArrayList

class PointListViewModel(state: PointListState) : MvRxViewModel<PointListState>(state) {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    internal var pointListData: ParentMotivationV1PointListStruct? = null
    internal var lastCreateTime = 0L

    // Builds the list items and inserts a date header item whenever a new month group starts.
    internal fun convertToItems(
        listData: List<ParentMotivationPointStruct>, page: Int, initLastCreateTime: Long = 0L, isFirstCreateTimeReverse: Boolean = true
    ): List<PointItemInfo> {
        val items = ArrayList<PointItemInfo>()
        val size = listData.size
        var index = 0
        // Starting from the previous page's last time lets a page that begins in that month skip a
        // new header.
        var lastTime = initLastCreateTime
        for (struct in listData) {
            val item = PointItemInfo()
            item.title = struct.title
            item.createTime = struct.createTime
            item.remark = struct.remark
            // Type 1 marks a point row; createDateItem makes type 2 header rows.
            item.type = 1
            if (struct.action == MotivationPointTransactionAction.MOTIVATION_TRANSACTION_ACTION_DECREASE) {
                item.isDecrease = true
                item.amount = "-" + struct.amount
            } else {
                item.isDecrease = false
                item.amount = "+" + struct.amount
            }
            // Example, page 1, records A and B in one month and C in an earlier month: A opens a
            // group on page 1; at C the month changes, so B is marked isEnd and a header goes
            // before C. The result is header, A, B(end), header, C(end).
            val sameMonth = DateUtils2.isSameMonth(lastTime, struct.createTime)
            var isStart = isFirstCreateTimeReverse && !sameMonth
            if (index == 0) {
                // The first record of page 1 always gets a header; on later pages it gets one only
                // when the sort flag is set and the month differs.
                isStart = page == 1 || isStart
            } else if (!sameMonth) {
                if (items.size > 0) {
                    items[items.size - 1].isEnd = true
                }
                isStart = true
            }
            if (isStart) {
                item.isStart = isStart
                items.add(createDateItem(struct.createTime))
            }
            // Pre-increment makes index reach size on the last record, which always closes its
            // group.
            if (size == ++index) {
                item.isEnd = true
            }
            lastTime = struct.createTime
            items.add(item)
        }
        // Saved for the next page's initLastCreateTime.
        lastCreateTime = lastTime
        return items
    }

    private fun createDateItem(createTime: Long): PointItemInfo {
        val item = PointItemInfo()
        item.type = 2
        val calendar = DateUtils2.newCalendar()
        calendar.timeInMillis = createTime
        // Header text is the record's year and month, formatted by DateUtils2.
        item.groupText = DateUtils2.getYearMonthFormat().format(calendar.time)
        return item
    }

    /**
     * Lets PointListCallback apply state reducers through setState.
     */
    internal fun applyUpdate(b: PointListState.() -> PointListState) = setState(b)
}
