/*
 * Loads not-shipped material orders for the fragment through IMineModel.queryMaterialOrder,
 * requesting 10 per page. orderPage holds the last non-empty page received and is the only paging
 * state. loadNextPage derives the next page number from it, refreshFirstPage overwrites it with
 * page 1, and reload clears it. Each result is pushed to the view as replaced or appended rows,
 * the empty state, the error state, or the no-more footer.
 */
package com.ss.android.ex.business.mine.logistics

import android.os.Bundle
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.MaterialOrderInfoPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter

/**
 * [not shipped page presenter]
 */
class LogisticsNotShippedFragmentPresenter : BasePresenter<LogisticsNotShippedFragment>() {

    // ====================member start==================================
    private var orderPage: MaterialOrderInfoPage? =
            null

    private val mineModel: IMineModel =
            modelManager.getModel(
                IMineModel::class.java)

    private val pageSize: Int = 10

    private val firstPage: Int = 1
    // ====================member end====================================

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On the first load orderPage is null, so page 1 is requested and the loading view is
        // shown.
        loadNextPage()
    }

    /**
     * [next page triggering event]
     */
    fun loadNextPage() {
        // Stops once the stored page does not report hasMore as true, which includes a null
        // hasMore. A null orderPage, on first load or after reload, always proceeds.
        if (orderPage != null && orderPage?.mPageInfo?.hasMore != true) {
            return
        }
        // For example, a stored pageNo of 3 gives 4; with no stored page or no pageNo the request
        // is for page 1.
        val nextPageInfo =
                orderPage?.mPageInfo?.pageNo?.plus(1) ?: 1
        // Only page 1 shows the full-screen loading view; later pages rely on the adapter's
        // load-more footer.
        if (nextPageInfo == 1) {
            view?.showLoading()
        }
        mineModel.queryMaterialOrder(firstPage, nextPageInfo, pageSize, object : SimpleCallback<MaterialOrderInfoPage>() {

            override fun onSuccess(page: MaterialOrderInfoPage?) {
                super.onSuccess(page)
                view?.finishRefresh()
                // An empty result on page 1 shows the empty state, and on later pages it only
                // stops load-more. orderPage is left unchanged, so the next loadNextPage asks for
                // the same page number again.
                if (page?.mMaterialOrderList == null || page.mMaterialOrderList.isNullOrEmpty()) {
                    if (nextPageInfo == 1) {
                        view?.showEmpty()
                    } else {
                        view?.finishLoadMore()
                    } // end of if
                    return
                } // end of if
                // Only non-empty pages are stored. The captured nextPageInfo decides between
                // replacing the list for page 1 and appending for later pages.
                orderPage = page
                view?.showOrders(
                        page.mMaterialOrderList, if (nextPageInfo == 1) true else false)

                // If more pages remain, the method stops here; otherwise the no-more footer is
                // shown.
                if (orderPage != null &&
                        orderPage?.mPageInfo?.hasMore == true) return
                view?.initPresenter()
            }

            override fun onError(errorType: IExCallback.ERROR?, code: Int, msg: String?) {
                super.onError(errorType, code, msg)
                view?.finishRefresh()
                view?.showError()
            }
        })
    }

    /**
     * [triggering events when pulling down the refresh page]
     */
    fun refreshFirstPage() {
        // Page 1 is requested directly, without the hasMore guard or the loading view, so
        // pull-to-refresh still works after the list has reached its end.
        mineModel.queryMaterialOrder(firstPage, 1, pageSize, object : SimpleCallback<MaterialOrderInfoPage>() {

            override fun onSuccess(page: MaterialOrderInfoPage?) {
                super.onSuccess(page)
                view?.finishRefresh()
                // An empty refresh result shows the empty state but leaves the previously stored
                // orderPage in place.
                if (page?.mMaterialOrderList == null || page.mMaterialOrderList.isNullOrEmpty()) {
                    view?.showEmpty()
                    return
                } // end of if
                orderPage = page
                view?.showOrders(page.mMaterialOrderList, true)
                if (orderPage != null &&
                        orderPage?.mPageInfo?.hasMore == true) return
                view?.initPresenter()

            }

            override fun onError(errorType: IExCallback.ERROR?, code: Int, msg: String?) {
                super.onError(errorType, code, msg)
                view?.finishRefresh()
                view?.showError()
            }
        })
    }

    /**
     * [reload page]
     */
    fun reload() {
        // Clearing orderPage makes loadNextPage skip its hasMore guard and start again from page 1
        // with the loading view.
        orderPage = null
        loadNextPage()
    }

}
