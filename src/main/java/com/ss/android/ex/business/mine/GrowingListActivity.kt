/*
 * Shows a pull-to-refresh, paged list of ClassInfo entries, keeping only those whose mHistory has
 * a wonderful video, and shows an empty page with a booking button when none remain.
 * GrowingListPresenter fetches pages and calls back into showList, stopRefresh, showNoMoreData and
 * showLoadFailed. The adapter's load-more and footer callbacks and the refresh gesture call back
 * into the presenter. Filtering can leave a page empty, so showList counts the pages delivered
 * since the last refresh and fetches more pages on its own for the first two of them.
 */
package com.ss.android.ex.business.mine

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExTitleBarActivity
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.business.mine.viewholders.GrowingViewHolder
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter

@BindPresenter(GrowingListPresenter::class)
class GrowingListActivity : ExTitleBarActivity<GrowingListPresenter>() {

    private var recyclerView: RefreshRecyclerView? = null
    private var adapter: GrowingAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Read by the presenter so that a first-page error is reported only while no list has been
     * shown yet. It is cleared on the first showList call.
     */
    var firstLoad = true
        private set
    /**
     * Set in onCreate; showList reports the time from here to the first list as the load time
     * cost.
     */
    private var startTime: Long? = null

    /**
     * The number of showList calls since the last refresh-type delivery. It decides whether an
     * empty filtered page triggers an automatic next-page fetch.
     */
    private var loadCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        setPage(ExPage.GrowingListActivity)
        super.onCreate(savedInstanceState)
        startTime = System.currentTimeMillis()
        setContentLayout(R.layout.mine_activity_growing_list)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onViewReady() {
        super.onViewReady()
        val context = this

        setCustomEmptyPage(ExEmptyView.Builder(context)
                .setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("您的宝贝还没有生成成长时刻，快去约课吧～")
                .setBtnText("立即预约")
                .setBtnClickListener(View.OnClickListener { view ->
                    ClickAgent.onClick(view)
                    // The empty page's button reports the event, then routes to the course booking
                    // page.
                    EventTracker.enterReserveMiddlePage().setParam(TrackingEvents.other).report()
                    PageRouter.buildRoute(this@GrowingListActivity, "//major/book_course").navigate()
                })
                .build())

        recyclerView = findViewById(R.id.recycler_view)
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.setLayoutManager(layoutManager!!)
        adapter = GrowingAdapter(this)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)

        // Both scrolling to the end and tapping the footer go through loadNextPage, which picks
        // the page after the last one stored.
        adapter!!.setLoadMore(true)
        adapter!!.setShowFooter(true)
        adapter!!.setLoadMoreListener(AdapterCallback {
            presenter!!.loadNextPage()
        })

        adapter!!.setFooterClickCallback(AdapterCallback {
            presenter!!.loadNextPage()
        })

        // Pull-to-refresh uses the presenter's separate page-1 request rather than reload, so no
        // loading view is shown.
        recyclerView?.setOnRefreshListener(AdapterCallback {
            presenter!!.refresh()
        })

        addDestructible(adapter!!)

        // The first fetch goes through reload, which clears the stored page so page 1 is
        // requested. The scene recorded here is finished by the presenter's callbacks.
        recyclerView?.postDelayed({
            presenter!!.reload()
            QualityStatReporter.recordSceneObject(ExUserScene.List.Growing)
        }, 100)
    }

    /**
     * refresh is true for page-1 deliveries and replaces the data. hasMore comes from the server
     * page info and only matters when every item on this page is filtered out.
     */
    fun showList(list: List<ClassInfo>, refresh: Boolean, hasMore: Boolean) {
        if (refresh) {
            adapter!!.clearData()
            loadCount = 0
        }

        loadCount++

        val filterList = ArrayList<ClassInfo>()
        // Items with no mHistory, or whose history has no wonderful video, are dropped.
        for (i in list.indices) {
            if (list[i].mHistory == null) {
                continue
            }
            if (list[i].mHistory.hasWonderfulVideo()) {
                filterList.add(list[i])
            }
        }
        if (!filterList.isEmpty()) {
            adapter!!.addData(filterList)
            adapter!!.notifyDataSetChanged()
        }
        // Checks the whole adapter list, so earlier pages keep the content visible even when this
        // page added nothing.
        if (!adapter!!.dataList.isEmpty()) {
            showContent()
        }
        if (refresh) {
            recyclerView!!.recyclerView.scrollToPosition(0)
        }
        // Example: page 1 yields nothing after filtering and hasMore is true, so loadCount is 1
        // and page 2 is fetched. If page 2 also yields nothing, loadCount is 2 and page 3 is
        // fetched.
        if (loadCount == 1 || loadCount == 2) {
            if (filterList.isEmpty()) {
                if (hasMore) {
                    if (!adapter!!.dataList.isEmpty()) {
                        adapter!!.showLoadingFooter()
                    }
                    presenter!!.loadNextPage()
                } else {
                    if (!adapter!!.dataList.isEmpty()) {
                        adapter!!.showNoMoreFooter()
                    } else {
                        stopRefresh()
                        showEmpty()
                    }
                }
            }
        } else if (loadCount >= 3) {
            // From the third delivery on, an empty filtered page ends loading even if hasMore is
            // true. The result is the no-more footer, or the empty page when nothing was ever
            // added.
            if (filterList.isEmpty()) {
                if (!adapter!!.dataList.isEmpty()) {
                    adapter!!.showNoMoreFooter()
                } else {
                    stopRefresh()
                    showEmpty()
                }
            }
        }

        // Reports only once per activity, measured from onCreate.
        if (firstLoad) {
            firstLoad = false
            //埋点
            if (startTime != null) {
                val timeCost = System.currentTimeMillis() - startTime!!
                EventFactory.listGrowingShow()
                        .setTimeCost(timeCost)
                        .markSuccess()
                        .report()
            }
        }
    }

    fun stopRefresh() {
        recyclerView!!.stopRefreshing()
    }

    fun showNoMoreData() {
        adapter!!.showNoMoreFooter()
    }

    fun showLoadFailed() {
        adapter!!.showFailedFooter()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Retry restarts from page 1 through reload.
     */
    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        presenter!!.reload()
    }

    /**
     * onLoadMore is left empty because load-more is handled by the listener set in onViewReady.
     */
    inner class GrowingAdapter(private val activity: Activity) : RecyclerAdapter<ClassInfo>(activity) {
        override fun onLoadMore() {
            //这里不需要处理，GrowingListActivity已实现
        }

        override fun onCreateItemViewHolder(viewGroup: ViewGroup, viewType: Int): BaseViewHolder<ClassInfo> {
            return GrowingViewHolder(viewGroup, activity)
        }

        override fun onBindViewHolder(holder: BaseViewHolder<ClassInfo>, position: Int) {
            super.onBindViewHolder(holder, position)
        }
    }
}
