/*
 * Shows a paged, pull-to-refresh list of past public course classes, driven by
 * PublicCourseListHistoryAllPresenter. onReady wires the refresh, load-more and retry callbacks to
 * the presenter, which sends results back through updateClassList, showEmptyView, stopLoading and
 * stopRefresh. After each page, every item is re-flagged as the first or last of its month. As the
 * list scrolls, a header shows the month of the first visible item. The time from becoming visible
 * to the first result, whether data or empty, is reported once, guarded by firstLoad.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.utils.ViewUtils
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.BaseViewHolder
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils

/**
 * 公开课历史课程
 */
@BindPresenter(PublicCourseListHistoryAllPresenter::class)
class PublicCourseListHistoryAllFragment :
        ExSuperFragment<PublicCourseListHistoryAllPresenter>(R.layout.book_activity_public_course, true) {

    // 开始可见时间
    private var visibleStartTime: Long = 0L

    private var recyclerView: RefreshRecyclerView? = null
    private var adapter: PublicCourseAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    private var yearMonthView: TextView? = null

    /**
     * Read from the "extra_position_from" argument and passed to each item view holder as its log
     * position.
     */
    private var positionFrom: String? = null

    /**
     * Stays true until the first page or empty state arrives; clearing it makes
     * reportVisibleDuration run at most once per fragment instance.
     */
    var firstLoad = true
        private set

    override fun onReady() {
        // Throws if the fragment was created without arguments, so instances should come from
        // newInstance.
        positionFrom = arguments!!.getString("extra_position_from")
        setCustomContent(ExEmptyView.Builder(context).setIconRes(R.drawable.ex_empty_icon_course_empty)
                .setDescText("暂无公开课").build())

        recyclerView = findView(R.id.recycler_view)
        yearMonthView = findView(R.id.tv_year_month)
        layoutManager = LinearLayoutManager(activity)
        recyclerView?.setLayoutManager(layoutManager!!)
        // also stores the new adapter in the field before the adapter!! calls below use it.
        recyclerView?.setAdapter(PublicCourseAdapter(activity, positionFrom).also { adapter = it })
        adapter!!.setLoadMoreEnabled(true)
        // Spreads a copy of the shared color array as varargs.
        recyclerView?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH.copyOf())
        recyclerView?.setRefreshAction(object : AdapterCallback {
            override fun onAction() {
                // Pull-to-refresh restarts from the first page, while load-more and retry after a
                // failed page both ask for the next page.
                presenter!!.loadFirstPage()
            }
        })
        adapter!!.setFooterEnabled(true)
        adapter!!.setLoadMoreAction(object : AdapterCallback {
            override fun onAction() {
                presenter!!.loadNextPage()
            }
        })
        adapter!!.setRetryAction(object : AdapterCallback {
            override fun onAction() {
                presenter!!.loadNextPage()
            }
        })
        register(adapter)
        // Every scroll step re-reads the first visible item so the month header follows the list.
        recyclerView?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                updateMonthTitle()
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    /**
     * Positions at or past the data size, such as the footer row, are skipped, and the header
     * keeps its old text when the item has no date.
     */
    private fun updateMonthTitle() {
        val itemPos = layoutManager!!.findFirstVisibleItemPosition()
        if (itemPos < CollectionUtils.sizeOf(adapter!!.data)) {
            val classInfo = adapter!!.data[itemPos]!!
            val classDateTime = classInfo.classDateTime
            if (classDateTime != null) {
                yearMonthView!!.text = classDateTime.showMonthYear
            }
        }
    }

    /**
     * A refresh replaces the list and a later page is appended. Flags are recomputed over the
     * whole list because an appended page can turn the old last item into one that is not the last
     * of its month.
     */
    fun updateClassList(data2Add: List<ClassInfo>, isRefresh: Boolean) {
        hideLoadingPage()
        showContent()
        if (isRefresh) {
            adapter!!.clear()
        }
        adapter!!.addAll(data2Add)
        val classInfoList: List<ClassInfo> = adapter!!.data
        // 标记每条课程是否为当月的第一条和最后一条
        for (i in classInfoList.indices) {
            val classInfo = classInfoList[i]
            // Example: months [Jan, Jan, Feb] give (first, last) = (true, false), (false, true),
            // (true, true). Index 1 ends its month because index 2 is Feb, and index 2 starts one
            // because index 1 is Jan.
            if (i == 0) {
                classInfo.isMonthFirst = true
                // A one-item list makes that item both the first and the last of its month.
                if (classInfoList.size > 1) {
                    val nextClassInfo = classInfoList[i + 1]
                    classInfo.isMonthLast = !inSameMonth(nextClassInfo, classInfo)
                } else {
                    classInfo.isMonthLast = true
                }
            } else if (i == classInfoList.size - 1) {
                classInfo.isMonthLast = true
                if (classInfoList.size > 1) {
                    val preClassInfo = classInfoList[i - 1]
                    classInfo.isMonthFirst = !inSameMonth(preClassInfo, classInfo)
                } else {
                    classInfo.isMonthFirst = true
                }
            } else {
                val preClassInfo = classInfoList[i - 1]
                classInfo.isMonthFirst = !inSameMonth(preClassInfo, classInfo)
                val nextClassInfo = classInfoList[i + 1]
                classInfo.isMonthLast = !inSameMonth(nextClassInfo, classInfo)
            }
        }
        adapter!!.notifyDataSetChanged()
        // After a refresh the list jumps back to the top. After an appended page the header is
        // recomputed instead, since the data has changed.
        if (isRefresh) {
            recyclerView!!.recyclerView.scrollToPosition(0)
        } else {
            updateMonthTitle()
        }

        if (firstLoad) {
            firstLoad = false
            reportVisibleDuration()
        }
    }

    /**
     * A missing date on either side counts as a different month, so an undated item starts and
     * ends its own group.
     */
    private fun inSameMonth(a: ClassInfo, b: ClassInfo): Boolean {
        val first = a.classDateTime
        val second = b.classDateTime
        return first != null && second != null && first.isSameMonth(second)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            // Uses the monotonic elapsed clock and records a start only when the fragment becomes
            // visible.
            visibleStartTime = SystemClock.elapsedRealtime()
        }
    }

    override fun showEmpty() {
        super.showEmpty()

        if (firstLoad) {
            firstLoad = false
            reportVisibleDuration()
        }
    }

    private fun reportVisibleDuration() {
        // If no visible start was recorded, the reported duration is 0. toInt truncates the
        // duration for the quality reporter.
        val duration = if (visibleStartTime > 0) SystemClock.elapsedRealtime() - visibleStartTime else 0L
        QualityStatReporter.recordWithDescription(ExUserScene.List.PublicCourseHistory, duration.toInt())
        EventFactory.listPublicCourseHistory().duration(duration).send()
    }

    /**
     * Uses the adapter's footer as the empty message below the loaded items instead of the
     * full-page empty state. The footer is top-centered and pushed down 30 dp.
     */
    fun showEmptyView() {
        adapter!!.showEmptyFooter()
        val emptyView = adapter!!.footerTextView
        if (emptyView != null) {
            emptyView.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            ViewUtils.setPaddingTop(emptyView, DensityUtils.dpToPx(activity, 30f))
        }
    }

    fun stopLoading() {
        adapter!!.finishLoadMore()
    }

    fun stopRefresh() {
        recyclerView!!.finishRefresh()
    }

    override fun onRetryClick(v: View) {
        super.onRetryClick(v)
        // A retry from the error page makes the presenter reset paging and reload.
        presenter!!.resetAndReload()
    }

    fun refreshAdapter() {
        adapter!!.notifyDataSetChanged()
    }

    private class PublicCourseAdapter(context: Context?, private val logPosition: String?) : RecyclerAdapter<ClassInfo>(context) {

        /**
         * Returns the base type unchanged, and onCreateItemViewHolder forwards that type to the
         * view holder factory.
         */
        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        override fun onCreateItemViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ClassInfo> {
            return PublicCourseOnAndHistoryPageItemViewHolder.create(context, parent, viewType, null, ExPage.Public_Course_List, logPosition)
        }
    }

    companion object {
        /**
         * Stores positionFrom under the argument key that onReady reads.
         */
        fun newInstance(positionFrom: String?): PublicCourseListHistoryAllFragment =
                PublicCourseListHistoryAllFragment().apply {
                    arguments = Bundle().apply {
                        putString("extra_position_from", positionFrom)
                    }
                }
    }
}
