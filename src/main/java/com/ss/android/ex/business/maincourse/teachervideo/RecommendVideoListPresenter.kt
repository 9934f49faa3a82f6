/*
 * Loads pages of recommended videos for RecommendVideoListFragment, in teacher mode or world-tour
 * mode as the view reports. refresh and loadMore check the mode on each call and route to
 * loadTeacherPage or loadWorldTourPage, which share the loading and hasMore flags. loading blocks
 * a second request while one is in flight, and hasMore stops further pages once the server reports
 * the end. Results go to view.showRecommendList, with the list for the other mode passed empty.
 * Teacher pages count from 0 using the page number from the caller, while world-tour pages count
 * from 1 using pageIndex, which is advanced here.
 */
package com.ss.android.ex.business.maincourse.teachervideo

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.TeacherVideoInfoPage
import com.ss.android.ex.base.model.bean.WorldTourVideoInfoPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus

/**
 * 老师视频列表 Presenter
 */
class RecommendVideoListPresenter : BasePresenter<RecommendVideoListFragment>() {
    /**
     * Set when a request starts and cleared when its callback finishes; while it is set, new loads
     * only stop the refresh indicator.
     */
    private var loading = false
    /**
     * Starts true and is cleared only by a successful page that reports no more; empty pages and
     * errors set it back to true.
     */
    private var hasMore = true
    /**
     * Next world-tour page to request; teacher mode does not use it.
     */
    private var pageIndex = 0
    /**
     * Registers on EventBus and starts the first load at once, so the view must already be
     * attached for the view!! calls in refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, patchRedirect, false, 17690).isSupported) return
        super.onCreate(savedInstanceState)
        EventBus.register(this)
        pageIndex = 1
        refresh()
    }

    /**
     * Fetched from modelManager on every access rather than cached.
     */
    private val bookModel: BookModel
        private get() {
            val proxy = PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17691)
            return if (proxy.isSupported) {
                proxy.result as BookModel
            } else modelManager.getModel(BookModel::class.java) as BookModel
        }

    /**
     * Page 0 is the first page and is allowed even when hasMore is false, so a refresh can restart
     * a list that has ended. Later pages requested after the end only show the no-more hint.
     */
    private fun loadTeacherPage(page: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(page), this, patchRedirect, false, 17692).isSupported) {
            return
        }
        val isFirstPage = page == 0
        if (loading) {
            view!!.stopRefresh()
            return
        }
        if (!isFirstPage && !hasMore) {
            view!!.stopRefresh()
            view!!.showNoMoreHint()
            return
        }
        loading = true
        bookModel.queryVideoPage(page, object : SimpleCallback<TeacherVideoInfoPage?>() {
            override fun onSuccess(data: TeacherVideoInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 17698).isSupported) {
                    return
                }
                try {
                    super.onSuccess(data)
                    // For an empty or missing list, the first page shows the empty state and later
                    // pages hide the loading hint; hasMore stays true either way, so a later
                    // loadMore will try again.
                    if (data == null || data.mTeacherList == null || data.mTeacherList.size <= 0) {
                        if (isFirstPage) {
                            hasMore = true
                            view!!.showEmpty()
                        } else {
                            hasMore = true
                            view!!.hideLoadingHint()
                        }
                        // The finally block below still stops the refresh and clears loading after
                        // this return.
                        return
                    }
                    val teacherList = data.mTeacherList
                    if (CollectionUtils.isNotEmpty(teacherList)) {
                        // Teacher items go in the first list and an empty world-tour list in the
                        // second; isFirstPage is passed through to the view.
                        view!!.showRecommendList(teacherList, ArrayList(), isFirstPage)
                    }
                    hasMore = data.hasMore()
                    // 如果page已经到底，显示没有更多视频
                    if (!hasMore) {
                        view!!.showNoMoreHint()
                    }
                } finally {
                    view!!.stopRefresh()
                    loading = false
                }
            }

            // Shows the error and keeps hasMore true so paging can be retried. The recommend-show
            // tracking error is sent only for a failed first page on the view's first load.
            override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(error, code, msg), this, patchRedirect, false, 17699).isSupported) {
                    return
                }
                super.onError(error, code, msg)
                view!!.stopRefresh()
                view!!.showError()
                hasMore = true
                loading = false
                if (isFirstPage && view!!.isFirstLoad()) {
                    EventFactory.listTeacherRecommendShow().setError(error, code, msg).send()
                }
            }
        })
    }

    private fun loadWorldTourPage(page: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(page), this, patchRedirect, false, 17693).isSupported) {
            return
        }
        // World-tour numbering starts at 1, unlike teacher pages, which start at 0.
        val isFirstPage = page == 1
        if (loading) {
            view!!.stopRefresh()
            return
        }
        if (!isFirstPage && !hasMore) {
            view!!.stopRefresh()
            view!!.showNoMoreHint()
            return
        }
        loading = true
        bookModel.queryWorldTourPage(page, object : SimpleCallback<WorldTourVideoInfoPage?>() {
            override fun onSuccess(data: WorldTourVideoInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 17700).isSupported) {
                    return
                }
                try {
                    super.onSuccess(data)
                    if (data == null || data.mVideoList == null || data.mVideoList.size <= 0) {
                        if (isFirstPage) {
                            hasMore = true
                            view!!.showEmpty()
                        } else {
                            hasMore = true
                            view!!.hideLoadingHint()
                        }
                        return
                    }
                    val teacherList = data.mVideoList
                    if (CollectionUtils.isNotEmpty(data.mVideoList)) {
                        view!!.showRecommendList(ArrayList(), teacherList, isFirstPage)
                    }
                    // Missing page info counts as no more pages.
                    hasMore = data.mPageInfo != null && data.mPageInfo.hasMore
                    // Advances only on success, so an empty or failed page is requested again with
                    // the same index. Example: after page 1 succeeds, pageIndex becomes 2 and the
                    // next loadMore asks for page 2.
                    pageIndex = page + 1
                    // 如果page已经到底，显示没有更多视频
                    if (!hasMore) {
                        view!!.showNoMoreHint()
                    }
                } finally {
                    view!!.stopRefresh()
                    loading = false
                }
            }

            override fun onError(error: IExCallback.ERROR, code: Int, msg: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(error, code, msg), this, patchRedirect, false, 17701).isSupported) {
                    return
                }
                super.onError(error, code, msg)
                view!!.stopRefresh()
                view!!.showError()
                hasMore = true
                loading = false
                if (isFirstPage && view!!.isFirstLoad()) {
                    EventFactory.listTeacherRecommendShow().setError(error, code, msg).send()
                }
            }
        })
    }

    /**
     * Teacher mode always restarts at page 0; world-tour mode resets pageIndex to 1 before
     * loading.
     */
    fun refresh() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17694).isSupported) return
        if (view!!.isTeacherMode()) {
            loadTeacherPage(0)
        } else {
            pageIndex = 1
            loadWorldTourPage(pageIndex)
        }
    }

    /**
     * In world-tour mode the page argument is ignored and the stored pageIndex is used instead.
     */
    fun loadMore(page: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(page), this, patchRedirect, false, 17695).isSupported) return
        if (view!!.isTeacherMode()) {
            loadTeacherPage(page)
        } else {
            loadWorldTourPage(pageIndex)
        }
    }

    /**
     * Removes the EventBus registration made in onCreate.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 17696).isSupported) return
        super.onDestroy()
        EventBus.unregister(this)
    }

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }
}
