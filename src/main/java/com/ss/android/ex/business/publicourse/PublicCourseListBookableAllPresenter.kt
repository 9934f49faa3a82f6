/*
 * Presenter for the fragment that lists bookable public courses. It fetches class pages from
 * BookModel one at a time, keeps the last non-empty page in currentPage and pushes the results to
 * the view. onCreate subscribes to bus events and account callbacks and then requests page 1, and
 * onDestroy removes both, so the two must stay paired. Booking and cancel events edit the matching
 * loaded ClassInfo in place, redraw the list and then ask BookModel for that class's current
 * fields; an event without class info resets the list to page 1. Every method first asks
 * PatchProxy, and when a patch handles the call its result is returned instead of running the
 * body.
 */
package com.ss.android.ex.business.publicourse

import android.os.Bundle
import com.bytedance.frameworks.observer.ListenerRegistry
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ClassInfoPage
import com.ss.android.ex.base.moduleapis.account.AccountStateListener
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

class PublicCourseListBookableAllPresenter : BasePresenter<PublicCourseListBookableAllFragment>(){

    companion object {
        @JvmField
        var sChangeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Last page whose class list was non-empty; null means nothing has been loaded, so
     * loadNextPage asks for page 1. The event handlers and updateClassInfo edit entries of its
     * mClassList in place and then call view.refreshList.
     */
    private var currentPage: ClassInfoPage? = null

    /**
     * Only logins that come from a plugin reload the list, and logouts are ignored. It is
     * registered in onCreate and unregistered in onDestroy.
     */
    private val accountListener: AccountStateListener = object : AccountStateListener {
        override fun onLoggedIn(flags: Int, isFromPlugin: Boolean) {
            // The Boolean is handed to the patch as a Byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(arrayOf<Any?>(flags, (if (isFromPlugin) 1 else 0).toByte()), this, sChangeQuickRedirect, false, 20800).isSupported) {
                return
            }
            if (isFromPlugin) {
                reloadFirstPage()
            }
        }

        override fun onLoggedOut(flags: Int, isFromPlugin: Boolean) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, sChangeQuickRedirect, false, 20785).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // From here until onDestroy, the two @Subscribe handlers receive course booked and
        // canceled events.
        EventBus.register(this)
        loadNextPage()
        ListenerRegistry.register(AccountStateListener::class.java, accountListener)
    }

    /**
     * Looked up from modelManager on every access rather than kept in a field.
     */
    private val bookModel: BookModel
        get() {
            val patch = PatchProxy.proxy(arrayOf<Any?>(), this, sChangeQuickRedirect, false, 20786)
            return if (patch.isSupported) {
                patch.result as BookModel
            } else modelManager.getModel(BookModel::class.java)
        }

    /**
     * Returns Unit? so a patch's result can be returned as is. Example: with currentPage null it
     * requests page 1 and shows the loading animation; if that page reports mNextPageNum 2 and
     * hasMore true, the next call requests page 2; once a stored page reports no more, calls
     * return without a request.
     */
    fun loadNextPage(): Unit? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, sChangeQuickRedirect, false, 20787)
        if (patch.isSupported) {
            return patch.result as Unit?
        }
        if (currentPage != null && !currentPage!!.hasMore()) {
            return Unit
        }
        // pageNum is captured by both callbacks, which use it to choose between first-page and
        // later-page handling.
        val pageNum = if (currentPage == null) 1 else currentPage!!.mNextPageNum //请求页码
        //显示加载动画
        if (pageNum == 1) {
            view!!.showLoading()
        }
        // The arguments other than pageNum are the same in all three page queries of this
        // presenter.
        bookModel.queryClassInfoPage("", pageNum, 1, 0, false, -1, object : SimpleCallback<ClassInfoPage>() {
            override fun onSuccess(data: ClassInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, sChangeQuickRedirect, false, 20796).isSupported) {
                    return
                }
                super.onSuccess(data)
                view!!.finishRefresh()
                // An empty or missing list leaves currentPage unchanged, so pages already loaded
                // stay. On page 1 the empty state is shown; on a later page only the footer is
                // hidden.
                if (data == null || data.mClassList == null || data.mClassList.size <= 0) {
                    //显示无更多数据
                    if (pageNum == 1) {
                        view!!.showEmpty()
                    } else {
                        view!!.hideFooter()
                    }
                } else {
                    currentPage = data
                    //刷新课程列表
                    view!!.showClassList(data.mClassList, pageNum == 1)
                    //显示无更多数据
                    if (!data.hasMore()) {
                        view!!.showEmptyView()
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, rcode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, rcode, errTips), this, sChangeQuickRedirect, false, 20797).isSupported) {
                    return
                }
                super.onError(type, rcode, errTips)
                view!!.finishRefresh()
                view!!.showError()
                // The tracking event is sent only for a failed first page while the view reports
                // its first load; later pages and refreshes send nothing.
                if (pageNum == 1 && view!!.isFirstLoad) {
                    EventFactory.listPublicCourseOn().setError(type, rcode, errTips).send()
                }
            }
        })
        return Unit
    }

    /**
     * Always requests page 1, whatever currentPage holds. Results are handled like a first page in
     * loadNextPage, but without the loading animation or the error tracking event. An empty result
     * shows the empty state yet keeps the old currentPage.
     */
    fun refreshPage(): Unit? {
        val patch = PatchProxy.proxy(arrayOf<Any?>(), this, sChangeQuickRedirect, false, 20788)
        if (patch.isSupported) {
            return patch.result as Unit?
        }
        bookModel.queryClassInfoPage("", 1, 1, 0, false, -1, object : SimpleCallback<ClassInfoPage>() {
            override fun onSuccess(data: ClassInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, sChangeQuickRedirect, false, 20798).isSupported) {
                    return
                }
                super.onSuccess(data)
                view!!.finishRefresh()
                if (data == null || data.mClassList == null || data.mClassList.size <= 0) {
                    view!!.showEmpty()
                } else {
                    currentPage = data
                    //刷新课程列表
                    view!!.showClassList(data.mClassList, true)
                    //显示无更多数据
                    if (!data.hasMore()) {
                        view!!.showEmptyView()
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, rcode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, rcode, errTips), this, sChangeQuickRedirect, false, 20799).isSupported) {
                    return
                }
                super.onError(type, rcode, errTips)
                view!!.finishRefresh()
                view!!.showError()
            }
        })
        return Unit
    }

    /**
     * Silent reload of page 1, used after a plugin login and when an event's class is not among
     * the loaded ones. It never calls finishRefresh, showEmpty or showError, and it ignores errors
     * and empty results, so it only ever replaces currentPage and the list with non-empty data.
     */
    fun reloadFirstPage() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sChangeQuickRedirect, false, 20789).isSupported) {
            return
        }
        bookModel.queryClassInfoPage("", 1, 1, 0, false, -1, object : SimpleCallback<ClassInfoPage>() {
            override fun onSuccess(data: ClassInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, sChangeQuickRedirect, false, 20801).isSupported) {
                    return
                }
                super.onSuccess(data)
                if (data != null && data.mClassList != null && data.mClassList.size > 0) {
                    currentPage = data
                    //刷新课程列表
                    view!!.showClassList(data.mClassList, true)
                    //显示无更多数据
                    if (!data.hasMore()) {
                        view!!.showEmptyView()
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, rcode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, rcode, errTips), this, sChangeQuickRedirect, false, 20802).isSupported) {
                    return
                }
                super.onError(type, rcode, errTips)
            }
        })
    }

    /**
     * 重置列表，然后重新加载
     */
    fun resetPage() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sChangeQuickRedirect, false, 20790).isSupported) {
            return
        }
        // Clearing currentPage first makes loadNextPage start again at page 1 with the loading
        // animation; otherwise it would continue from the stored next page number, or return at
        // once when no more pages remain.
        currentPage = null
        loadNextPage()
    }

    @Subscribe
    fun onRefreshEvent(event: EventManager.OnCourseCanceledEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, sChangeQuickRedirect, false, 20791).isSupported) {
            return
        }
        // Events for non-public course types are ignored.
        if (!event.mCourseTypeEnum.isPublic) {
            return
        }
        // Without class info there is nothing to match, so the whole list is reloaded from page 1.
        if (event.isEmptyClassInfo) {
            resetPage()
            return
        }
        if (CollectionUtils.sizeOf(currentPage?.mClassList) > 0) {
            var isRefreshed = false
            for (classInfo in currentPage!!.mClassList) {
                if (classInfo != null && event.isSameClass(classInfo.mClassIdStr)) {
                    isRefreshed = true
                    // 更新内存课程信息
                    classInfo.mCanCancel = 0
                    classInfo.mReserved = 0
                    // The count never goes below zero: 5 becomes 4, and 0 stays 0.
                    classInfo.mStudentAmount = if (classInfo.mStudentAmount >= 1) classInfo.mStudentAmount - 1 else 0
                    // The local change is drawn at once, and updateClassInfo then overwrites it
                    // with the server's values.
                    view!!.refreshList()
                    //更新课程信息
                    updateClassInfo(classInfo.mClassId)
                    return
                }
            }
            // Reaching here means no loaded class matched, because a match returns from inside the
            // loop, so page 1 is fetched again quietly.
            if (!isRefreshed) {
                reloadFirstPage()
            }
        }
    }


    @Subscribe
    fun onRefreshEvent(event: EventManager.OnCourseBookedEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, sChangeQuickRedirect, false, 20792).isSupported) {
            return
        }
        if (!event.mCourseTypeEnum.isPublic) {
            return
        }
        if (event.isEmptyClassInfo) {
            resetPage()
            return
        }
        if (CollectionUtils.sizeOf(currentPage?.mClassList) > 0) {
            var isRefreshed = false
            for (classInfo in currentPage!!.mClassList) {
                if (classInfo != null && event.isSameClass(classInfo.mClassIdStr)) {
                    isRefreshed = true
                    // 更新内存课程信息
                    classInfo.mCanCancel = if (classInfo.isMoreThan30Minutes) 1 else 0
                    classInfo.mReserved = 1
                    classInfo.mStudentAmount++
                    view!!.refreshList()
                    //更新课程信息
                    updateClassInfo(classInfo.mClassId)
                    return
                }
            }
            if (!isRefreshed) {
                // As in the cancel handler, the booked class was not among the loaded ones, so
                // page 1 is reloaded silently.
                reloadFirstPage()
            }
        }
    }

    /**
     * Fetches one class by id and copies four fields (mCanCancel, mReserved, mStudentAmount,
     * mNeedBuy) onto the first loaded entry with the same mClassId, then redraws. If no entry
     * matches nothing changes, and errors change nothing either.
     */
    private fun updateClassInfo(classId: Long) {
        if (PatchProxy.proxy(arrayOf<Any?>(classId), this, sChangeQuickRedirect, false, 20793).isSupported) {
            return
        }
        modelManager.getModel(BookModel::class.java).queryClassInfo(classId, object : SimpleCallback<ClassInfo>() {
            override fun onSuccess(data: ClassInfo) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, sChangeQuickRedirect, false, 20803).isSupported) {
                    return
                }
                super.onSuccess(data)
                for (classInfo in currentPage!!.mClassList) {
                    if (classInfo != null && classInfo.mClassId == data.mClassId) {
                        // 更新内存课程信息
                        classInfo.mCanCancel = data.mCanCancel
                        classInfo.mReserved = data.mReserved
                        classInfo.mStudentAmount = data.mStudentAmount
                        classInfo.mNeedBuy = data.mNeedBuy
                        view!!.refreshList()
                        break
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, rcode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, rcode, errTips), this, sChangeQuickRedirect, false, 20804).isSupported) {
                    return
                }
                super.onError(type, rcode, errTips)
            }
        })
    }

    /**
     * Undoes both registrations made in onCreate, so the bus and the listener registry stop
     * calling this presenter.
     */
    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOf<Any?>(), this, sChangeQuickRedirect, false, 20794).isSupported) {
            return
        }
        super.onDestroy()
        EventBus.unregister(this)
        ListenerRegistry.unregister(accountListener)
    }

}
