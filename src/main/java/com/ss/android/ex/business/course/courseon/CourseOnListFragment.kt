/*
 * Displays a vertical list of ClassInfo entries and reports per-type counts to a title listener.
 * onReady builds the RecyclerView and its adapter. Until that has run, showData returns without
 * doing anything. After that it replaces the adapter contents, tallies each entry's courseType
 * into a fresh CourseOnTitleBean and hands it to the listener set through setTitleListener. An
 * FpsTracker runs while the list scrolls and stops when it goes idle. The fragment registers with
 * EventBus when it is constructed and unregisters in onDestroy.
 */
package com.ss.android.ex.business.course.courseon

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.bean.CourseOnTitleBean
import com.ss.android.ex.monitor.FpsTracker
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.ex.toolkit.utils.DensityUtils
import com.ss.android.messagebus.EventBus

class CourseOnListFragment() : ExSuperFragment<CourseOnPresenter>(
        R.layout.ex_recycle_view, true) {

    private var recyclerView: RecyclerView? = null
    private var adapter: CourseOnListAdapter? = null
    /**
     * Created in onCreate and started or stopped only by the scroll listener added in onReady.
     */
    private var monitor: FpsTracker? = null
    /**
     * Set through the chained setter and dereferenced with !! in showData, so it must be set
     * before showData runs.
     */
    private var titleListener: TitleListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        monitor = FpsTracker(activity!!, "CourseOnFragment")
    }

    fun setTitleListener(titleListener: TitleListener): CourseOnListFragment {
        this.titleListener = titleListener
        return this
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onReady() {
        super.onReady()
        recyclerView = findView<View>(R.id.ex_recycle_view) as RecyclerView?
        recyclerView?.setBackgroundResource(R.color.ex_default_window_bg)

        // 默认padding
        recyclerView?.setPadding(0, DensityUtils.dpToPx(context, 10f), 0, 0)
        // 让recyclerView的滑动边界下移
        recyclerView?.clipToPadding = false

        adapter = CourseOnListAdapter(activity!!, component)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.adapter = adapter
        adapter?.setHeaderEnabled(false)
        adapter?.setFooterEnabled(false)
        register(adapter)

        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Both dragging and settling count as non-idle, so FPS is sampled for the whole
                // fling and stopped only once the list comes to rest.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    monitor!!.start()
                } else {
                    monitor!!.stop()
                }
            }
        })
    }

    fun initPresenter() {
        // Redraws only when the adapter exists and already holds data; an empty or not-yet-built
        // list is left alone.
        if (adapter != null && CollectionUtils.isNotEmpty(adapter?.getData())) {
            adapter?.notifyDataSetChanged()
        }
    }

    fun showData(list: List<ClassInfo>, scrollToTop: Boolean) {
        if (adapter == null) {
            return
        }
        showContent()
        adapter?.clear()
        adapter?.addAll(list)
        // Each entry adds one to the count for its courseType, so for three entries of types 1, 1
        // and 2 the bean ends up holding two for type 1 and one for type 2.
        val bean = CourseOnTitleBean(-1)
        for (info in list) {
            bean.addCount(info.courseType)
        }
        titleListener!!.onTitleChanged(bean)
        if (scrollToTop) {
            recyclerView!!.scrollToPosition(0)
        }
    }

    override fun onRetryClick(v: View) {
        super.onRetryClick(v)
        presenter!!.loadData()
    }

    fun scrollToTop() {
        recyclerView?.scrollToPosition(0)
    }


    override fun showEmpty() {
        super.showEmpty()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        logDebug("onHiddenChanged:$hidden")
    }

    private fun logDebug(content: String) {
        ExLog.logIndex("CourseOnFragment:$content")
    }

    /**
     * Undoes the EventBus registration made in the init block.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface TitleListener {
        fun onTitleChanged(bean: CourseOnTitleBean)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    init {
        EventBus.register(this)
    }
}
