/*
 * Loads material orders page by page for a LogisticsShippedFragment and passes the results to it.
 * Each query goes through mineModel.queryMaterialOrder with order type 2 and page size 10. Its
 * callbacks stop the fragment's refresh indicator, then show an empty state, an error or the list.
 * The last non-empty page received is kept in orderPage, and that page's info decides whether
 * loadNextPage asks for another page and which number it asks for. onCreate starts the first load,
 * reload clears orderPage to start again with a loading indicator, and refresh asks for page 1
 * directly. Every method first calls PatchProxy.proxy and returns early when the result reports
 * isSupported.
 */
package com.ss.android.ex.business.mine.logistics

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.model.IMineModel
import com.ss.android.ex.base.model.bean.MaterialOrderInfoPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter

/**
 * 已发货物流 fragment presenter
 */
class LogisticsShippedFragmentPresenter : BasePresenter<LogisticsShippedFragment?>() {
    /**
     * Number of orders requested per query, shared by loadNextPage and refresh.
     */
    private val pageSize: Int = 10

    /**
     * Order type passed unchanged to every queryMaterialOrder call.
     */
    private val orderType = 2

    /**
     * Looked up once when the presenter is constructed; the cast throws if the manager returns
     * null or an object of another type.
     */
    private val mineModel = modelManager.getModel(IMineModel::class.java) as IMineModel
    /**
     * Last page that came back with a non-empty order list. Null means nothing is loaded yet,
     * which makes loadNextPage ask for page 1. Empty or failed responses leave it unchanged.
     */
    private var orderPage: MaterialOrderInfoPage? = null

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Lets the anonymous callbacks reach the view. It returns the proxy's result when that
         * reports isSupported, otherwise the presenter's current view, which may be null, so
         * callers use safe calls.
         */
        private fun getFragment(presenter: LogisticsShippedFragmentPresenter): LogisticsShippedFragment? {
            val patchRedirectResult: PatchProxyResult = PatchProxy.proxy(
                arrayOf(presenter),
                null,
                changeQuickRedirect, true, 18462
            )
            if (patchRedirectResult.isSupported) {
                return patchRedirectResult.result as LogisticsShippedFragment?
            }
            return presenter.getView()
        }

        /**
         * Accessors that the callbacks use to write and read orderPage on the outer presenter.
         */
        private fun setOrderPage(
            presenter: LogisticsShippedFragmentPresenter,
            page: MaterialOrderInfoPage?
        ) {
            presenter.orderPage = page
        }

        private fun getOrderPage(presenter: LogisticsShippedFragmentPresenter): MaterialOrderInfoPage? {
            return presenter.orderPage
        }
    }

    /**
     * Starts the first page load as soon as the presenter is created, after the base class has
     * handled savedState.
     */
    override fun onCreate(savedState: Bundle?) {
        if (PatchProxy.proxy(
                arrayOf(savedState),
                this,
                changeQuickRedirect,
                false,
                18458
            ).isSupported
        ) {
            return
        }
        super.onCreate(savedState)
        loadNextPage()
    }

    /**
     * Requests the page after the stored one. pageNumber is captured when the request is made, so
     * the callback knows whether it is answering the first page.
     */
    fun loadNextPage() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                18459
            ).isSupported
        ) {
            return
        }
        // A loaded page without page info or without more pages ends paging
        if (orderPage != null && orderPage?.mPageInfo?.hasMore != true) {
            return
        }
        // With no stored page this gives 1; after page 3 it gives 4. A stored page that passes the
        // guard above always has hasMore true, so its page info is non-null. The fallback
        // therefore only applies when orderPage is null.
        val pageNumber = orderPage?.mPageInfo?.let { it.pageNo + 1 } ?: 1
        // Only the first page calls showLoading; later pages do not.
        if (pageNumber == 1) {
            getView()?.showLoading()
        }
        mineModel.queryMaterialOrder(
            orderType,
            pageNumber,
            pageSize,
            object : SimpleCallback<MaterialOrderInfoPage>() {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onSuccess(page: MaterialOrderInfoPage?) {
                    if (PatchProxy.proxy(
                            arrayOf(page),
                            this,
                            changeQuickRedirect,
                            false,
                            18463
                        ).isSupported
                    ) {
                        return
                    }
                    super.onSuccess(page)
                    // The refresh indicator is stopped on every successful response, before the
                    // list is checked.
                    getFragment(this@LogisticsShippedFragmentPresenter)?.stopRefresh()
                    val pageOrderList = page?.mMaterialOrderList
                    // An empty first page shows the empty state, and an empty later page only
                    // stops load-more. orderPage is not updated in either case, so the next call
                    // asks for the same page number again.
                    if (pageOrderList == null || pageOrderList.isEmpty()) {
                        if (pageNumber == 1) {
                            getFragment(this@LogisticsShippedFragmentPresenter)?.showEmpty()
                        } else {
                            getFragment(this@LogisticsShippedFragmentPresenter)?.stopLoadMore()
                        }
                        return
                    }
                    // The page is stored before showList so that later paging continues from it.
                    // The second argument is true only for page 1, so later pages are passed with
                    // false.
                    setOrderPage(this@LogisticsShippedFragmentPresenter, page)
                    getFragment(this@LogisticsShippedFragmentPresenter)
                        ?.showList(pageOrderList, pageNumber == 1)
                    // initPresenter is reached only when the stored page does not report more
                    // pages, that is when hasMore is false or its page info is null.
                    val hasMore = getOrderPage(this@LogisticsShippedFragmentPresenter)?.mPageInfo?.hasMore
                    if (hasMore == true) {
                        return
                    }
                    getFragment(this@LogisticsShippedFragmentPresenter)?.initPresenter()
                }

                override fun onError(error: IExCallback.ERROR?, code: Int, errMsg: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(error, code, errMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            18464
                        ).isSupported
                    ) {
                        return
                    }
                    // On failure orderPage stays as it was, so calling loadNextPage again requests
                    // the same page number.
                    super.onError(error, code, errMsg)
                    getFragment(this@LogisticsShippedFragmentPresenter)?.stopRefresh()
                    getFragment(this@LogisticsShippedFragmentPresenter)?.showError()
                }
            })
    }

    /**
     * Always requests page 1, whatever orderPage holds, and does not call showLoading. A non-empty
     * result replaces the stored page and the shown list; an empty one shows the empty state but
     * keeps the previous orderPage.
     */
    fun refresh() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                18460
            ).isSupported
        ) {
            return
        }

        mineModel.queryMaterialOrder(
            orderType,
            1,
            pageSize,
            object : SimpleCallback<MaterialOrderInfoPage>() {
                var changeQuickRedirect: ChangeQuickRedirect? = null

                override fun onSuccess(page: MaterialOrderInfoPage?) {
                    if (PatchProxy.proxy(
                            arrayOf(page),
                            this,
                            changeQuickRedirect,
                            false,
                            18465
                        ).isSupported
                    ) {
                        return
                    }
                    super.onSuccess(page)
                    getFragment(this@LogisticsShippedFragmentPresenter)?.stopRefresh()
                    val pageOrderList = page?.mMaterialOrderList
                    if (pageOrderList == null || pageOrderList.isEmpty()) {
                        getFragment(this@LogisticsShippedFragmentPresenter)?.showEmpty()
                        return
                    }
                    setOrderPage(this@LogisticsShippedFragmentPresenter, page)
                    getFragment(this@LogisticsShippedFragmentPresenter)
                        ?.showList(pageOrderList, true)
                    val hasMore = getOrderPage(this@LogisticsShippedFragmentPresenter)?.mPageInfo?.hasMore
                    if (hasMore == true) {
                        return
                    }
                    getFragment(this@LogisticsShippedFragmentPresenter)?.initPresenter()
                }

                override fun onError(error: IExCallback.ERROR?, code: Int, errMsg: String?) {
                    if (PatchProxy.proxy(
                            arrayOf(error, code, errMsg),
                            this,
                            changeQuickRedirect,
                            false,
                            18466
                        ).isSupported
                    ) {
                        return
                    }
                    super.onError(error, code, errMsg)
                    getFragment(this@LogisticsShippedFragmentPresenter)?.stopRefresh()
                    getFragment(this@LogisticsShippedFragmentPresenter)?.showError()
                }
            }
        )

    }

    /**
     * Clearing orderPage lets loadNextPage pass its paging guard even after the last page, and
     * makes it request page 1 with the loading indicator.
     */
    fun reload() {
        if (PatchProxy.proxy(
                arrayOf(),
                this,
                changeQuickRedirect,
                false,
                18461
            ).isSupported
        ) {
            return
        }
        orderPage = null
        loadNextPage()
    }
}
