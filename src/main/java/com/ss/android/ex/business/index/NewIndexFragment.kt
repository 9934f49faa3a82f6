package com.ss.android.ex.business.index

import android.os.SystemClock
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.monitor.EventReporter
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

/**
 * 首页 Tab：一个 RecyclerView 承载 NewIndexAdapter 的各类卡片，数据由 NewIndexPresenter 组装后通过
 * updateItems / refreshItem 交给这里；首次无数据且加载失败时显示状态页的错误页。
 */
@BindPresenter(NewIndexPresenter::class)
class NewIndexFragment : ExTabFragment<NewIndexPresenter>(R.layout.ex_new_index_fragment, true) {

    private var adapter: NewIndexAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var startTime = SystemClock.elapsedRealtime()
    private var dataReported = false

    /**
     * The list the adapter shows; the presenter inserts into it and then calls refreshItem.
     */
    val items: MutableList<IndexItem>
        get() = adapter?.items ?: ArrayList()

    override fun onViewReady() {
        super.onViewReady()
        EventBus.register(this)
        val recyclerView = findView<RecyclerView>(R.id.rv_index)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = NewIndexAdapter(requireActivity(), childFragmentManager)
        recyclerView.adapter = adapter
        swipeRefreshLayout = findView(R.id.ex_swipe_refresh_layout)
        swipeRefreshLayout?.setColorSchemeColors(*ExConfig.COLORS_REFRESH)
        swipeRefreshLayout?.setOnRefreshListener { presenter?.refreshData() }
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) {
            load()
        }
    }

    override fun onTabSelected(tabId: String?) {
        super.onTabSelected(tabId)
        if (isResumed) {
            load()
        }
    }

    override fun onTabReselected(tabId: String?) {
        super.onTabReselected(tabId)
        presenter?.refreshData()
    }

    private fun load() {
        presenter?.refreshData()
        // Pop-ups are tried on every visit; the controller shows at most one at a time.
        presenter?.dialog?.isSupported
    }

    override fun onRetryClick(v: View?) {
        super.onRetryClick(v)
        presenter?.refreshData()
    }

    /**
     * Replaces every card. fromCache is true for the first, cache-backed build.
     */
    fun updateItems(items: List<IndexItem>, fromCache: Boolean) {
        adapter?.setItems(items)
        adapter?.notifyDataSetChanged()
        showContent()
        reportDataLoaded()
    }

    /**
     * inserted: the item at position was just added to items; otherwise its data changed.
     */
    fun refreshItem(position: Int, inserted: Boolean) {
        if (inserted) {
            adapter?.notifyItemInserted(position)
        } else {
            adapter?.notifyItemChanged(position)
        }
    }

    /**
     * Called when a load ends, with data or without: stops the pull-to-refresh spinner and
     * reports the first load time once.
     */
    fun reportDataLoaded() {
        swipeRefreshLayout?.isRefreshing = false
        if (!dataReported) {
            dataReported = true
            EventReporter.report("IndexFirstDataLoaded", SystemClock.elapsedRealtime() - startTime, "NewIndexFragment")
        }
    }

    override fun showError() {
        swipeRefreshLayout?.isRefreshing = false
        super.showError()
    }

    @Subscribe
    fun onCourseBooked(event: EventManager.OnCourseBookedEvent) {
        presenter?.refreshClassList()
    }

    @Subscribe
    fun onCourseCanceled(event: EventManager.OnCourseCanceledEvent) {
        presenter?.refreshClassList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.unregister(this)
    }
}
