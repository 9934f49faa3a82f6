/*
 * Shows a teacher search screen whose theme is picked from an intent extra, with a list that
 * supports pull-to-refresh and load-more. Queries and paging requests go to SearchViewModel, and
 * results come back through two async state subscriptions: teacherList replaces the list contents
 * and moreItems appends to them. A single TeacherCourseCalendarLog instance is handed to the
 * adapter and then to each view holder it creates. setData overwrites that log's fields from
 * view-model state after every delivery. The theme must be set before super.onCreate runs.
 */
package com.ss.android.ex.business.maincourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.mvrx.UniqueOnly
import com.airbnb.mvrx.viewModel
import com.airbnb.mvrx.withState
import com.ss.android.ex.base.ExConfig
import com.ss.android.ex.base.ExPage
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.view.ExSuperActivity
import com.ss.android.ex.base.utils.AppUtils2
import com.ss.android.ex.business.maincourse.viewmodel.SearchState
import com.ss.android.ex.business.maincourse.viewmodel.SearchViewModel
import com.ss.android.ex.component.widget.ExEmptyView
import com.ss.android.ex.component.widget.adapter.AdapterCallback
import com.ss.android.ex.component.widget.adapter.RecyclerAdapter
import com.ss.android.ex.component.widget.remain.CompatEditText
import com.ss.android.ex.component.widget.remain.RefreshRecyclerView
import com.ss.android.ex.toolkit.callback.SimpleTextWatcher

/**
 * 老师搜索页面
 */
class SearchActivity : ExSuperActivity<BasePresenter<*>>(), View.OnClickListener {

    companion object {

        /**
         * A null context returns silently. The search type is stored under the same extra key that
         * onCreate reads back.
         */
        fun start(context: Context?, searchType: Int) {
            if (context == null) return

            val intent = Intent(context, SearchActivity::class.java)
            intent.putExtra("key_search_type", searchType)
            context.startActivity(intent)
        }
    }

    // MvRx -------------------------------------------------------------------------------------------

    private val mViewModel: SearchViewModel by viewModel()

    // Instance State ---------------------------------------------------------------------------------

    private var rightText: TextView? = null
    private var searchEdit: CompatEditText? = null
    private var clearButton: ImageView? = null
    private var backButton: ImageView? = null
    private var recyclerView: RefreshRecyclerView? = null
    private var adapter: SearchListAdapter? = null

    private var searchType: Int = 0
    /**
     * The adapter receives this same instance, and setData assigns its fields rather than
     * replacing it. That way the reference already handed to the adapter is the one that gets
     * updated.
     */
    private var log: TeacherCourseCalendarLog =
        TeacherCourseCalendarLog("", "", "")

    // Overrides --------------------------------------------------------------------------------------

    override fun onCreate(savedInstanceState: Bundle?) {
        setExPage(ExPage.SearchActivity)
        // Defaults to 16 when the extra is absent. The value 8 selects the light theme and 16 the
        // regular one; any other value leaves the theme unchanged. setTheme must run before
        // super.onCreate to affect the inflated views.
        searchType = intent.getIntExtra("key_search_type", 16)
        when (searchType) {
            8 -> setTheme(R.style.ExParentLightTheme)
            16 -> setTheme(R.style.ExParentTheme)
        }
        super.onCreate(savedInstanceState)
        initWindow()
        setContentLayout(R.layout.main_activity_search, R.id.recycler_view)
        showContentPage()

        initSubscriber()
    }

    /** The search box is typed into: the window resizes to keep the list above the keyboard. */
    private fun initWindow() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    private fun initSubscriber() {
        // UniqueOnly is keyed by the elapsed time at this call, so a value already delivered to
        // this subscription is not delivered again when the lifecycle restarts. An empty first
        // page shows the empty page; a failure shows the error page.
        mViewModel.asyncSubscribe(this, SearchState::teacherList, deliveryMode = UniqueOnly(SystemClock.elapsedRealtime().toString()), onFail = {
            showErrorPage()
        }) {
            if (it.isEmpty()) {
                showEmptyPage()
            } else {
                setData(it, true)
            }
        }

        // Both an empty next page and a failed one only mark the footer as load-more failed. The
        // list and the page state stay as they are.
        mViewModel.asyncSubscribe(this, SearchState::moreItems, deliveryMode = UniqueOnly(SystemClock.elapsedRealtime().toString()), onFail = {
            showEmptyState()
        }) {
            if (it.isEmpty()) {
                showEmptyState()
            } else {
                setData(it, false)
            }
        }
    }

    override fun initViews() {
        super.initViews()
        setCustomEmptyPage(ExEmptyView.Builder(getActivityContext()).setIconRes(R.drawable.ex_empty_icon_not_course_empty)
                .setDescText("没有找到相关的老师").build())
        rightText = findViewById<View>(R.id.right_text) as TextView
        searchEdit = findViewById<View>(R.id.search_edit) as CompatEditText
        clearButton = findViewById<View>(R.id.clear) as ImageView
        backButton = findViewById<View>(R.id.back) as ImageView
        recyclerView = findViewById<View>(R.id.recycler_view) as RefreshRecyclerView
        recyclerView?.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        backButton?.setOnClickListener(this)
        rightText?.setOnClickListener(this)
        clearButton?.setOnClickListener(this)
        // Send stays disabled until the text watcher sees non-blank input.
        rightText?.setEnabled(false)
        clearButton?.setVisibility(View.GONE)
        // The value 3 is passed unchanged to every view holder this adapter creates.
        adapter = SearchListAdapter(this, 3)
        adapter?.setLog(log)
        recyclerView?.setAdapter(adapter)
        recyclerView?.setSwipeRefreshColors(*ExConfig.COLORS_REFRESH)
        adapter?.setLoadMoreEnabled(true)
        adapter?.setFooterEnabled(true)
        // RecyclerAdapter's inner loadmore
        adapter?.setLoadMoreAction(object : AdapterCallback {
            override fun onAction() {
                // The offset is the number of items already shown, for example 20 loaded items
                // requests loadNextPage(20). If the adapter is null, the offset is 0.
                mViewModel.loadNextPage(adapter?.getData()?.size ?: 0)
            }
        })

        // RefreshRecyclerView refresher
        recyclerView?.setRefreshAction(object : AdapterCallback {
            override fun onAction() {
                // Passes isRefresh = true so that an empty query also stops the refresh spinner.
                search(searchEdit?.text.toString(), true)
            }
        })

        // RefreshRecyclerView's inner loadmore
        recyclerView?.setLoadMoreAction(object : AdapterCallback {
            override fun onAction() {
                mViewModel.loadNextPage(adapter?.getData()?.size ?: 0)
            }
        })
        // Searches on the IME send or done actions, or on an Enter key-down. Returning true
        // consumes the event; any other action falls through.
        searchEdit?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || event != null && KeyEvent.KEYCODE_ENTER == event.keyCode && event.action == KeyEvent.ACTION_DOWN) {
                search(searchEdit?.text.toString())
                true
            } else {
                false
            }
        }
        searchEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Send is enabled from the text with characters up to space trimmed away, but the
                // clear button checks the raw text. So input of only spaces shows the clear button
                // while keeping send disabled.
                rightText?.setEnabled(!TextUtils.isEmpty(s.toString().trim { it <= ' ' }))
                clearButton?.setVisibility(if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE)
            }
        })
    }

    /**
     * With isRefresh true, the spinner stops, the list is cleared, the items are added and the
     * list scrolls to the top. With false, the items are appended. Either way, it then reads
     * noMore and the log fields from the current state and shows the content page.
     */
    fun setData(items: List<TeacherInfo>?, isRefresh: Boolean) {
        if (isRefresh) {
            recyclerView?.finishRefresh()
            adapter?.clear()
        }

        if (items != null  && !items.isEmpty()) {
            adapter?.addAll(items)
        }

        if (isRefresh) {
            recyclerView!!.recyclerView.scrollToPosition(0)
        }

        withState(mViewModel) {
            if (it.noMore) {
                showNoMore()
            }

            // A missing teacherCourseLog or null field becomes an empty string, so the shared log
            // never holds null.
            log.recommendFlag = it.teacherCourseLog?.recommendFlag ?: ""
            log.algorithmLabel = it.teacherCourseLog?.algorithmLabel ?: ""
            log.searchTeacherName = it.teacherCourseLog?.searchTeacherName ?: ""
        }
        showContentPage()
    }

    fun showNoMore() {
        adapter?.showNoMore()
    }

    override fun showEmptyPage() {
        super.showEmptyPage()
        // Also stops any pull-to-refresh spinner that started the failed or empty search.
        recyclerView?.finishRefresh()
    }

    fun showEmptyState() {
        adapter?.showLoadMoreFailed()
    }

    fun stopRefresh() {
        recyclerView?.finishRefresh()
    }

    override fun showErrorPage() {
        super.showErrorPage()
        recyclerView?.finishRefresh()

    }

    override fun onErrorRetry(v: View) {
        super.onErrorRetry(v)
        // Retries with whatever text is currently in the search box.
        search(searchEdit?.text.toString())
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.right_text -> {
                search(searchEdit?.text.toString())
            }
            R.id.ic_search -> {
            }
            R.id.back -> {
                onBackPressed()
            }
            R.id.clear -> {
                searchEdit?.setText("")
            }
        }
    }

    /**
     * An empty query shows a toast and sends no request. It stops the spinner only when the call
     * came from pull-to-refresh, since that is the only case where one is running. Otherwise the
     * loading page replaces the list until a subscription delivers a result.
     */
    private fun search(query: String, isRefresh: Boolean = false) {
        if (TextUtils.isEmpty(query)) {
            AppUtils2.showToast("内容不能为空")
            if (isRefresh) {
                stopRefresh()
            }

            return
        }
        showLoadingPage()
        mViewModel.search(query)
    }

    /**
     * Builds rows for TeacherInfo items. Each new holder gets a reference to this adapter and the
     * log as it stands when the holder is created.
     */
    private class SearchListAdapter(context: Context, private val itemType: Int) :
            RecyclerAdapter<TeacherInfo>(context) {
        private var log: TeacherCourseCalendarLog =
            TeacherCourseCalendarLog("", "", "")

        public override fun onCreateHolder(parent: ViewGroup, viewType: Int): MainCourseTeacherItemViewHolder {
            val viewholder = MainCourseTeacherItemViewHolder(
                parent, R.layout.ex_teacher_info_item_view_main_course, itemType
            )
            viewholder.setAdapter(this)
            viewholder.setCalendarLog(log)
            return viewholder
        }

        /**
         * Holders created before this call keep the earlier log, so it must be set before the
         * adapter is attached to the list, as initViews does.
         */
        fun setLog(log: TeacherCourseCalendarLog) {
            this.log = log
        }
    }
}
