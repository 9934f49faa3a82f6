/*
 * Shows the paged list of bookable public courses in a pull-to-refresh RecyclerView and passes
 * user actions to PublicCourseListBookableAllPresenter. It also exposes showClassList,
 * showEmptyView, hideFooter, finishRefresh and refreshList for updating the list. Pull-to-refresh
 * calls refreshPage. Reaching the footer and tapping the adapter's retry both call loadNextPage,
 * while the page-level retry calls resetPage. The time from onCreate to the first list or empty
 * result is reported once, guarded by isFirstLoad. Every method hands control to PatchProxy first
 * and skips its own body when the result reports isSupported.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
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
import com.ss.android.ex.toolkit.utils.DensityUtils

@BindPresenter(PublicCourseListBookableAllPresenter::class)
class PublicCourseListBookableAllFragment : ExSuperFragment<PublicCourseListBookableAllPresenter>(R.layout.book_activity_public_course, true) {
    /**
     * Set in onReady; showClassList and finishRefresh use it with !!, so they must not run before
     * onReady.
     */
    private var recyclerView: RefreshRecyclerView? = null
    /**
     * Created in onReady; showClassList, hideFooter, showEmptyView and refreshList use it with !!,
     * so onReady must have run first.
     */
    private var adapter: PublicCourseAdapter? = null
    /**
     * Read from the "extra_position_from" argument, which newInstance writes, and passed to the
     * adapter as logPosition, with null becoming an empty string.
     */
    private var positionFrom : String? = null
    /**
     * Start of the first-load duration, taken from elapsedRealtime, which changes to the wall
     * clock do not affect.
     */
    private var startTime: Long = 0

    /**
     * Stays true until the first list or empty result is reported; other classes can read it but
     * only this class clears it.
     */
    var isFirstLoad = true
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState),
                        this, changeQuickRedirect, false, 20766).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        startTime = SystemClock.elapsedRealtime()
    }

    override fun onReady() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20767).isSupported) {
            return
        }
        // arguments!! throws if the fragment was created without arguments, so instances should
        // come from newInstance.
        positionFrom = arguments!!.getString("extra_position_from")
        setCustomContent(
                ExEmptyView.Builder(context)
                .setIconRes(R.drawable.ex_empty_icon_course_empty)
                .setDescText("暂无公开课")
                .build())

        findView<View>(R.id.tv_year_month).visibility = View.GONE

        recyclerView = findView(R.id.recycler_view)
        recyclerView?.setLayoutManager(LinearLayoutManager(activity))
        // also stores the new adapter in the field within the same expression, so the adapter!!
        // calls below find it.
        recyclerView?.setAdapter(PublicCourseAdapter(activity as Context, positionFrom ?: "").also { adapter = it })
        adapter!!.setLoadMoreEnabled(true)
        recyclerView?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
        recyclerView?.setOnRefreshListener(object : AdapterCallback {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOf(),
                                this, quickRedirect, false, 20782).isSupported) {
                    return
                }
                // Pull-to-refresh asks the presenter for a fresh page; finishRefresh is the method
                // here that stops the spinner.
                presenter!!.refreshPage()
            }
        })

        adapter!!.setShowFooter(true)
        adapter!!.setOnLoadMoreListener(object : AdapterCallback {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOf(),
                                this, quickRedirect, false, 20783).isSupported) {
                    return
                }
                presenter!!.loadNextPage()
            }
        })
        adapter!!.setOnRetryListener(object : AdapterCallback {
            override fun onAction() {
                if (PatchProxy.proxy(arrayOf(),
                                this, quickRedirect, false, 20784).isSupported) {
                    return
                }
                // Retry on the adapter repeats loadNextPage, the same call as load-more, instead
                // of resetting paging as onRetryClick does.
                presenter!!.loadNextPage()
            }
        })

        register(adapter)
    }

    fun showClassList(data: List<ClassInfo>, isRefresh: Boolean) {
        if (PatchProxy.proxy(arrayOf(data, isRefresh),
                        this, changeQuickRedirect, false, 20768).isSupported) {
            return
        }
        showContent()
        // Clearing before addAll makes a refresh replace the list; without refresh, data is
        // appended as the next page.
        if (isRefresh) {
            adapter!!.clear()
        }
        adapter!!.addAll(data)
        if (isRefresh) {
            // Scrolling to the top only on refresh keeps the user's position while later pages are
            // appended.
            recyclerView!!.recyclerView.scrollToPosition(0)
        }
        // Report the time until the first result only once
        if (isFirstLoad) {
            isFirstLoad = false
            // Example: startTime 1000 ms and first data at 1850 ms give 850, sent as an Int to
            // QualityStatReporter and as a Long to the event.
            val duration = SystemClock.elapsedRealtime() - startTime
            QualityStatReporter.recordWithDescription(ExUserScene.List.PublicCourseOn, duration.toInt())
            EventFactory.listPublicCourseOn()
                    .duration(duration)
                    .send()
        }
    }

    override fun showEmpty() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20769).isSupported) {
            return
        }
        super.showEmpty()
        // Repeats the report in showClassList, so whichever of the two runs first records the
        // duration and clears isFirstLoad.
        if (isFirstLoad) {
            isFirstLoad = false
            val duration = SystemClock.elapsedRealtime() - startTime
            QualityStatReporter.recordWithDescription(ExUserScene.List.PublicCourseOn, duration.toInt())
            EventFactory.listPublicCourseOn()
                    .duration(duration)
                    .send()
        }
    }

    /**
     * Unlike showEmpty, this shows the adapter's own empty row inside the list, with its text
     * placed at the top and 30 dp of padding converted to pixels.
     */
    fun showEmptyView() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20770).isSupported) {
            return
        }
        adapter!!.showEmptyView()
        val emptyView: TextView? = adapter!!.getEmptyView()
        if (emptyView != null) {
            emptyView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            ViewUtils.setPaddingTop(emptyView, DensityUtils.dpToPx(activity, 30f))
        }
    }

    fun hideFooter() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20772).isSupported) {
            return
        }
        adapter!!.hideFooter()
    }

    fun finishRefresh() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20773).isSupported) {
            return
        }
        // Ends the pull-to-refresh spinner.
        recyclerView!!.stopRefresh()
    }

    override fun onRetryClick(v: View) {
        if (PatchProxy.proxy(arrayOf(v),
                        this, changeQuickRedirect, false, 20774).isSupported) {
            return
        }
        super.onRetryClick(v)
        // After the base class handles the click, the presenter restarts paging through resetPage.
        presenter!!.resetPage()
    }

    fun refreshList() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20775).isSupported) {
            return
        }
        // Redraws every row from the items the adapter already holds, without changing the data.
        adapter!!.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20778).isSupported) {
            return
        }
        super.onDestroyView()
        clearCache()
    }

    fun clearCache() {
        if (PatchProxy.proxy(arrayOf(),
                        this, changeQuickRedirect, false, 20777).isSupported) {
            return
        }
        cache?.clear()
    }

    /**
     * Builds every row with the same holder type and passes logPosition to each holder.
     */
    private class PublicCourseAdapter(context: Context, private val logPosition: String) : RecyclerAdapter<ClassInfo>(context) {
        override fun onCreateItemViewHolder(parent: ViewGroup, type: Int): BaseViewHolder<ClassInfo> {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(parent, type),
                    this, quickRedirect, false, 20780)
            if (result.isSupported) {
                return result.result as BaseViewHolder<ClassInfo>
            }
            // attachToRoot is false, so the parent only supplies layout params and the
            // RecyclerView attaches the view itself.
            val view = LayoutInflater.from(context)
                    .inflate(R.layout.ex_course_item_view_public_list_bookable, parent, false)
            // topType and the Public_Course_List page are the same for every row; the holder is
            // cast to BaseViewHolder<ClassInfo>.
            return PublicCourseOnAndHistoryPageItemViewHolder
                    .create(context, parent, PublicCourseOnAndHistoryPageItemViewHolder.topType, view, ExPage.Public_Course_List, logPosition) as BaseViewHolder<ClassInfo>
        }

        companion object {
            @JvmField
            var quickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Gives the fragment the arguments that onReady reads with !!.
         */
        fun newInstance(positionFrom: String?): PublicCourseListBookableAllFragment {
            val result: PatchProxyResult = PatchProxy.proxy(arrayOf(positionFrom),
                    this, quickRedirect, false, 20779)
            if (result.isSupported) {
                return result.result as PublicCourseListBookableAllFragment
            }
            val fragment = PublicCourseListBookableAllFragment()
            val arguments = Bundle()
            // The key must match the one read in onReady; a null positionFrom is stored and later
            // becomes an empty logPosition.
            arguments.putString("extra_position_from", positionFrom)
            fragment.arguments = arguments
            return fragment
        }

        /**
         * Kept apart from changeQuickRedirect: newInstance and the listener objects in onReady
         * pass this field, while the instance methods pass changeQuickRedirect.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private var cache: HashMap<Any, Any>? = null
}
