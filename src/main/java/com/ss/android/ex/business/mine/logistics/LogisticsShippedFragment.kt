/*
 * Shows a list of material orders in a fragment whose presenter is bound through the annotation.
 * onReady installs an empty-state view and attaches an adapter whose rows are built by the
 * logistics item holder. It also routes load-more, footer retry and pull-to-refresh to the
 * presenter. The public methods fill the list and end its loading states. They reach the views
 * only through nullable fields, so they do nothing before onReady has found the views.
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

@BindPresenter(value = LogisticsShippedFragmentPresenter::class)
class LogisticsShippedFragment :
    ExSuperFragment<LogisticsShippedFragmentPresenter>(R.layout.logistics_activity_public_layout, true) {

    companion object FACTORY {
        fun create() = LogisticsShippedFragment()
    }

    private var refreshView: RefreshRecyclerView? = null
    private var adapter: LogisticsShippedAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * 列表适配器
     */
    class LogisticsShippedAdapter(context: Context?) : RecyclerAdapter<MaterialOrderInfo>(context) {
        override fun onCreateItemViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder<MaterialOrderInfo> {
            return LogisticsShippedAndNotPageItemViewHolder.create(context,
                LayoutInflater.from(context).inflate(R.layout.logistics_shipped_item_view, parent, false))
        }

        /**
         * Hands out the adapter's no-more footer so that initPresenter can restyle it.
         */
        fun noMoreFooter(): TextView? = noMoreView
    }

    /**
     * 初始化列表视图
     */
    override fun onReady() {
        //物流为空
        setCustomContent(ExEmptyView.Builder(context).apply {
            setIconRes(R.drawable.ex_empty_icon_not_course_empty)
            setDescText("暂无物流信息")
        }.build())

        refreshView = findView<RefreshRecyclerView>(R.id.logistics_recycler_view)
        layoutManager = LinearLayoutManager(activity)
        refreshView?.setLayoutManager(layoutManager!!)
        // The adapter is created only when the recycler view was found. Without it, adapter stays
        // null and every later adapter call is skipped.
        if (refreshView != null) {
            adapter = LogisticsShippedAdapter(activity)
            refreshView?.setAdapter(adapter)
        }

        // Both the load-more trigger and the failed-footer retry request the next page from the
        // presenter.
        adapter?.let {
            //加载完整
            it.setLoadMoreEnabled(true)
            //无数据布局先不显示
            it.setNoMoreEnabled(true)
            //底部加载更多布局
            it.setOnLoadMoreListener(object : AdapterCallback {
                override fun onAction() {
                    presenter?.loadNextPage()
                }
            })
            //底部加载失败布局点击
            it.setOnRetryListener(object : AdapterCallback {
                override fun onAction() {
                    presenter?.loadNextPage()
                }
            })
        }

        register(adapter)

        refreshView?.let {
            it.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
            // Pull-to-refresh asks the presenter to refresh; stopRefresh ends the spinner.
            it.setOnRefreshListener(object : AdapterCallback {
                override fun onAction() {
                    presenter?.refresh()
                }
            })
        }
    }

    /**
     * When scrollToTop is true, the data is treated as a fresh first page: old rows are cleared
     * before adding and the list jumps back to row 0. When it is false, the data is appended after
     * the existing rows.
     */
    fun showList(data: List<MaterialOrderInfo?>?, scrollToTop: Boolean) {
        showContent()

        if (scrollToTop) {
            adapter?.clear()
        }
        adapter?.addAll(data)

        if (scrollToTop) {
            refreshView?.recyclerView?.scrollToPosition(0)
        }
    }

    fun initPresenter() {
        // Shows the no-more footer, aligns its text to the top centre and adds 30 dp of top
        // padding.
        adapter?.showNoMore()

        adapter?.noMoreFooter()?.let {
            it.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            ViewUtils.setPaddingTop(it, DensityUtils.dpToPx(activity, 30f))
        }
    }

    fun stopLoadMore() = adapter?.stopLoadMore()

    /**
     * Retrying from the page-level error state reloads through the presenter, in addition to the
     * base handling.
     */
    override fun onRetryClick(v: View) {
        super.onRetryClick(v)
        presenter?.reload()
    }

    fun stopRefresh() = refreshView?.finishRefreshing()

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
