/*
 * Shows a paged, pull-to-refresh list of material orders that have not shipped, driven by
 * LogisticsNotShippedFragmentPresenter. onReady builds the empty view, recycler and adapter, and
 * wires the load-more, retry and pull-to-refresh callbacks to presenter methods. The presenter
 * then calls back into showOrders, finishLoadMore, finishRefresh and initPresenter with the
 * results. onReady must run before those callbacks, because they act on the adapter and recycler
 * it creates and otherwise do nothing through their null-safe calls.
 */
package com.ss.android.ex.business.mine.logistics

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.model.bean.MaterialOrderInfo
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.business.mine.R
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.toolkit.utils.DensityUtils

/**
 * [not shipped material page fragment]
 */
@BindPresenter(LogisticsNotShippedFragmentPresenter::class)
class LogisticsNotShippedFragment :
        ExSuperFragment<LogisticsNotShippedFragmentPresenter>(R.layout.logistics_activity_public_layout, true) {

    companion object {

        fun create(): LogisticsNotShippedFragment {
            return LogisticsNotShippedFragment()
        } // end of create
    } // end of companion object

    private var refreshRecyclerView: RefreshRecyclerView? = null

    private var adapter: LogisticsNotShippedAdapter? = null

    private var layoutManager: LinearLayoutManager? = null

    private var viewCache: HashMap<Any, Any>? = null

    /**
     * [init all page view]
     */
    override fun onReady() {
        // empty view
        val mirror = ExEmptyView.Builder(context)
        mirror.setIconRes(R.drawable.ex_empty_icon_not_course_empty)
        mirror.setDescText("暂无物流信息")

        // The built empty view becomes the page's custom content shown by showEmpty; its text
        // reads "no logistics information yet".
        setCustomContent(mirror.build())

        refreshRecyclerView = findView(R.id.logistics_recycler_view)
        layoutManager = LinearLayoutManager(activity)

        refreshRecyclerView?.setLayoutManager(layoutManager!!)

        // The adapter is created only when the recycler view is found; otherwise adapter stays
        // null and every later adapter call here is a no-op.
        refreshRecyclerView?.let {
            val itemAdapter =
                    LogisticsNotShippedAdapter(activity)
            it.setAdapter(itemAdapter)
            adapter = itemAdapter
        }

        // Both load-more and adapter retry call loadNextPage, which derives the page number from
        // the presenter's last stored page, so a retry after a failed request asks for the same
        // page again.
        adapter?.apply {
            setLoadMoreEnabled(true)
            setNoMoreEnabled(true)
            setOnLoadMoreListener(object : AdapterCallback {
                override fun onAction() {
                    presenter?.loadNextPage()
                }
            })

            setOnRetryListener(object : AdapterCallback {
                override fun onAction() {
                    presenter?.loadNextPage()
                }
            })
        }

        register(adapter)

        refreshRecyclerView?.apply {
            this.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
            // Pull-to-refresh goes to refreshFirstPage, which requests page 1 and replaces the
            // list only when that request returns orders.
            setOnRefreshListener(object : AdapterCallback {
                override fun onAction() {
                    presenter?.refreshFirstPage()
                }
            })
        }
    }

    /**
     * [show not shipped material orders]
     */
    fun showOrders(dataList: List<MaterialOrderInfo>?, needRefreshAll: Boolean) {
        showContent()
        // When needRefreshAll is true the list is replaced and then scrolled to the top; when it
        // is false the new orders are appended after the existing rows.
        if (needRefreshAll) {
            adapter?.clear()
        }
        adapter?.addAll(dataList)
        if (needRefreshAll) {
            refreshRecyclerView?.recyclerView?.scrollToPosition(0)
        } // end of if
    }

    /**
     * [show no more data footer]
     */
    fun initPresenter() {
        // The presenter calls this once the latest page does not report hasMore as true; it shows
        // the no-more footer, centres its text horizontally at the top, and adds 30dp of top
        // padding.
        adapter?.showNoMore()
        adapter?.noMoreFooter()?.apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            ViewUtils.setPaddingTop(this, DensityUtils.dpToPx(activity, 30F))
        }
    }

    //--------------Adapter triggering events-------------

    /**
     * [stop load more]
     */
    fun finishLoadMore() = adapter?.stopLoadMore()

    /**
     * The error-view retry resets the presenter's paging through reload, so loading restarts at
     * page 1 with the loading view, unlike the adapter's retry listener.
     */
    override fun onRetryClick(v: View) {
        super.onRetryClick(v)
        //重置offset
        presenter?.reload()
    }

    /**
     * The presenter calls this on every success and error, so the refresh spinner stops whichever
     * request finished.
     */
    fun finishRefresh() = refreshRecyclerView?.finishRefreshing()

    //-----------Cache clearing--------------
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        viewCache?.clear()
    }

    /**
     * Each row is inflated from the not-shipped item layout and bound by the shared
     * shipped/not-shipped view holder, which is cast to this adapter's item type.
     */
    class LogisticsNotShippedAdapter(context: Context?) : RecyclerAdapter<MaterialOrderInfo>(context) {

        override fun onCreateItemViewHolder(group: ViewGroup?, viewType: Int): BaseViewHolder<MaterialOrderInfo> {
            val logisticsNotShippedView = LayoutInflater.from(context)
                    .inflate(R.layout.logistics_not_shipped_item_view, group, false)
            @Suppress("UNCHECKED_CAST")
            return LogisticsShippedAndNotPageItemViewHolder.create(
                    context, logisticsNotShippedView) as BaseViewHolder<MaterialOrderInfo>
        }

        /**
         * Exposes the adapter's no-more view so that initPresenter can style it.
         */
        fun noMoreFooter(): TextView? = noMoreView
    }
}
