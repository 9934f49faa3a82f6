/*
 * Fragment showing the course calendar list, reporting through TitleListener which week title
 * heads the visible rows. showCourses builds items from class info, removes the first item as the
 * default title, and replaces the adapter data. Each scroll looks back from the first visible row
 * for the nearest week title, or falls back to the default. onReady must run before showCourses,
 * which dereferences the adapter with !!. EventBus registration spans construction to onDestroy.
 */
package com.ss.android.ex.business.course.courseon

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperFragment
import com.ss.android.ex.base.widgets.refreshlist.IExRvDataBean
import com.ss.android.ex.business.course.R
import com.ss.android.ex.business.course.bean.CourseOnTitleBean
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus

class CourseOnCalenderFragment : ExSuperFragment<BasePresenter<Any>?>(R.layout.ex_recycle_view, true) {
    init {
        // Registered at construction, before any view exists; onDestroy unregisters.
        EventBus.register(this)
    }

    private var recyclerView: RecyclerView? = null
    private var adapter: CourseOnCalenderAdapter? = null
    private var titleBean: CourseOnTitleBean? = null
    private var titleListener: TitleListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Not_Allow_findViewById_Invoked_In_UI")
    override fun onReady() {
        super.onReady()
        recyclerView = view?.findViewById(R.id.ex_recycle_view)
        if (recyclerView != null) {
            // With clipToPadding off, rows can draw into the list's padding while scrolling.
            recyclerView!!.clipToPadding = false
        }
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView?.layoutManager = layoutManager
        // Starts with an empty list; showCourses fills it later.
        adapter = CourseOnCalenderAdapter(
            context!!,
            ArrayList()
        )
        recyclerView?.adapter = adapter
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The title is recomputed on every scroll callback.
                updateTitleForPosition(layoutManager)
            }
        })
    }

    /**
     * firstVisible must be above 0, so the top row and NO_POSITION (-1) never change the title.
     * Only codes 201, 301 and 401 count as week titles here. For example, with row 5 first visible
     * and a 301 item at 2, that item's bean is reported. With no title above, titleBean is
     * reported. A missing listener throws here.
     */
    private fun updateTitleForPosition(layoutManager: LinearLayoutManager) {
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        if (firstVisible > 0 && firstVisible < CollectionUtils.sizeOf(adapter!!.data)) {
            var bean: IExRvDataBean? = null
            // Nearest week title above the first visible item
            for (index in firstVisible - 1 downTo 0) {
                val item = adapter!!.data[index]
                val dataType = item.dataType
                if (dataType == 201 || dataType == 301 || dataType == 401) {
                    bean = item
                    break
                }
            }
            if (bean != null) {
                titleListener!!.onTitleChanged(bean.get() as CourseOnTitleBean)
            } else {
                titleListener!!.onTitleChanged(titleBean!!)
            }
        }
    }

    fun showCourses(respData: List<ClassInfo>, scrollToTop: Boolean) {
        showContent()
        val exRvDataBeans =
            CourseOnListBuilder().buildItems(respData)
        // The builder's first item is the page title and is removed before the rest reach the
        // adapter. An empty builder result makes removeAt(0) throw IndexOutOfBoundsException.
        titleBean = exRvDataBeans.removeAt(0).get() as CourseOnTitleBean
        // The listener is optional here, unlike in updateTitleForPosition.
        if (titleListener != null) {
            titleListener!!.onTitleChanged(titleBean!!)
        }
        // Mutates the list the adapter was built with, then redraws everything, since rows may be
        // added, removed or changed.
        adapter!!.data.clear()
        adapter!!.data.addAll(exRvDataBeans)
        adapter!!.notifyDataSetChanged()
        if (scrollToTop) {
            recyclerView!!.scrollToPosition(0)
        }
    }

    override fun onRetryClick(v: View) {
        super.onRetryClick(v)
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

    private fun logDebug(s: String) {
        ExLog.logIndex("CourseOnCalenderFragment:$s")
    }

    fun refreshAdapter() {
        // Redraws only when the adapter exists and already holds items.
        if (adapter != null && CollectionUtils.isNotEmpty(adapter!!.data)) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        EventBus.unregister(this)
        super.onDestroy()
    }

    /**
     * Returns this so the call can be chained when the fragment is created.
     */
    fun setTitleListener(titleListener: TitleListener): CourseOnCalenderFragment {
        this.titleListener = titleListener
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @SuppressLint("CI_ByteDanceKotlinRules_Class_Camel_Case")
    interface TitleListener {
        fun onTitleChanged(bean: CourseOnTitleBean)
    }
}
