/*
 * Turns one page of point-list response into state updates on PointListViewModel. A first page
 * replaces pointList, while later pages fill moreItems and pass in the viewModel's lastCreateTime
 * so month groups carry on across pages. An empty response gives an empty list on page 1 and a
 * failure on later pages. onError picks the field to fail by isRefresh, not by page.
 */
package com.ss.android.ex.business.mine.motivation.crystal.viewmodel

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Success
import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationV1PointListStruct
import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo
import com.ss.android.ex.toolkit.utils.CollectionUtils

class PointListCallback(private val viewModel: PointListViewModel, private val page: Int, private val sortOrder: Int, private val isRefresh: Boolean): SimpleCallback<ParentMotivationV1PointListStruct>() {

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onSuccess(struct: ParentMotivationV1PointListStruct?) {
        super.onSuccess(struct)
        if (struct != null && CollectionUtils.isNotEmpty(struct.listData)) {
            // Keeps the raw response on the viewModel before any list conversion runs.
            viewModel.pointListData = struct
            if (page == 1) {
                viewModel.lastCreateTime = 0
                viewModel.applyUpdate {
                    // sortOrder 1 becomes isFirstCreateTimeReverse, which decides whether a month
                    // change at the start of a page opens a new date header.
                    copy(pointList = Success(viewModel.convertToItems(struct.listData, page, 0, sortOrder == 1)))
                }
            } else {
                // Read into a local so the reducer uses the previous page's last time, because
                // convertToItems overwrites the field once it runs.
                val lastCreateTime = viewModel.lastCreateTime
                viewModel.applyUpdate {
                    copy(moreItems = Success(viewModel.convertToItems(struct.listData, page, lastCreateTime, sortOrder == 1)))
                }
            }
            // noMore is a separate update that runs after the list update, so the list is already
            // set when it is applied.
            if (!struct.hasMore()) {
                // 没有更多的数据 通知UI展示没有数据
                viewModel.applyUpdate { copy(noMore = true) }
            }
        } else {
            if (page == 1) {
                // An empty first page is an empty Success, not a failure.
                viewModel.applyUpdate { copy(pointList = Success(ArrayList<PointItemInfo>())) }
            } else {
                viewModel.applyUpdate { copy(moreItems = Fail(Throwable("Load more error"))) }
            }
        }

    }

    override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
        super.onError(type, errCode, errTips)
        // When isRefresh is false, only moreItems fails. Otherwise the whole pointList fails.
        if (!isRefresh) {
            viewModel.applyUpdate { copy(moreItems = Fail(Throwable(errTips))) }
        } else {
            viewModel.applyUpdate { copy(pointList = Fail(Throwable(errTips))) }
        }
    }
}
