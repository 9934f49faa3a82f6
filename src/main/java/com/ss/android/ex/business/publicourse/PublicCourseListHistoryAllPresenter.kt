/*
 * Shows a paged list of public-course history for one fragment and keeps it in step with booking
 * changes. Pages come from BookModel.queryClassInfoPage and are passed to the fragment, and the
 * last non-empty page is kept in classInfoPage to find the next page number. The presenter
 * registers on EventBus in onCreate and unregisters in onDestroy. Between the two, cancel and book
 * events for public courses either change the matching list item in place or reload page 1.
 */
package com.ss.android.ex.business.publicourse

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.EventManager
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.ClassInfoPage
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.toolkit.utils.CollectionUtils
import com.ss.android.messagebus.EventBus
import com.ss.android.messagebus.Subscribe

class PublicCourseListHistoryAllPresenter : BasePresenter<PublicCourseListHistoryAllFragment>() {
    /**
     * Reads the base presenter's view on each access instead of caching it.
     */
    private val fragment: PublicCourseListHistoryAllFragment? get() = view
    companion object {
        /**
         * Every method passes this to PatchProxy.proxy, and when that call reports isSupported the
         * method returns at once, with the proxy's result where it has one.
         */
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Null means nothing has loaded yet, so loadNextPage asks for page 1. It is only set from
     * non-empty pages, and resetAndReload clears it.
     */
    private var classInfoPage: ClassInfoPage? = null

    override fun onCreate(bundle: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(bundle), this, patchRedirect, false, 20847).isSupported) {
            return
        }
        super.onCreate(bundle)
        // Registering before the first load means events sent while page 1 is loading still reach
        // the handlers below.
        EventBus.register(this)
        loadNextPage()
    }

    private fun getBookModel(): BookModel {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 20848)
        return if (result.isSupported) {
            result.result as BookModel
        } else modelManager.getModel(BookModel::class.java)
    }

    /**
     * Stops early once the stored page says there is no more. Otherwise it asks for mNextPageNum.
     * For example, with nothing stored it loads page 1 and shows the loading view, and with a
     * stored page whose mNextPageNum is 3 it loads page 3 without the loading view.
     */
    fun loadNextPage(): Unit? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 20849)
        if (result.isSupported) {
            return result.result as Unit?
        }
        if (null != classInfoPage && !classInfoPage!!.hasMore()) {
            return Unit
        }
        val pageNum = if (null == classInfoPage) 1 else classInfoPage!!.mNextPageNum
        if (pageNum == 1) {
            fragment!!.showLoading()
        }
        // The callbacks capture pageNum, so each reply is handled according to the page it was
        // asked for, not the current classInfoPage.
        getBookModel().queryClassInfoPage("", pageNum, 0, 1, true,
                -1, object : SimpleCallback<ClassInfoPage?>() {
            private val patchRedirect: ChangeQuickRedirect? = null
            override fun onSuccess(data: ClassInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 20857).isSupported) {
                    return
                }
                super.onSuccess(data)
                fragment!!.stopRefresh()
                // An empty page 1 shows the empty state. An empty later page only stops the
                // loading indicator and leaves classInfoPage as it was.
                if (null == data || null == data.mClassList || data.mClassList.size <= 0) {
                    if (pageNum == 1) {
                        fragment!!.showEmpty()
                        return
                    } else {
                        fragment!!.stopLoading()
                        return
                    }
                }
                // The page is stored before the fragment update, so the next loadNextPage reads
                // this page's mNextPageNum and hasMore.
                this@PublicCourseListHistoryAllPresenter.classInfoPage = data
                // The flag is true only for page 1.
                fragment!!.updateClassList(data.mClassList, pageNum == 1)
                // With no more pages, later loadNextPage calls return before any request.
                if (!data.hasMore()) {
                    fragment!!.showEmptyView()
                }
            }

            override fun onError(type: IExCallback.ERROR, httpCode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, Integer.valueOf(httpCode), errTips), this, patchRedirect, false, 20858).isSupported) {
                    return
                }
                super.onError(type, httpCode, errTips)
                fragment!!.stopRefresh()
                fragment!!.showError()
                // Only page-1 failures are reported, and only while the fragment is visible to the
                // user.
                if (pageNum == 1 && fragment!!.userVisibleHint) {
                    EventFactory.listPublicCourseHistory().setError(type, httpCode, errTips).report()
                }
            }
        })
        return Unit
    }

    /**
     * Always asks for page 1, whatever classInfoPage holds, and shows no loading view first. An
     * empty reply always shows the empty state.
     */
    fun loadFirstPage(): Unit? {
        val result = PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 20850)
        if (result.isSupported) {
            return result.result as Unit?
        }
        getBookModel().queryClassInfoPage("", 1, 0, 1, true,
                -1, object : SimpleCallback<ClassInfoPage?>() {
            private val patchRedirect: ChangeQuickRedirect? = null
            override fun onSuccess(data: ClassInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 20859).isSupported) {
                    return
                }
                super.onSuccess(data)
                fragment!!.stopRefresh()
                if (null == data || null == data.mClassList || data.mClassList.size <= 0) {
                    fragment!!.showEmpty()
                    return
                }
                this@PublicCourseListHistoryAllPresenter.classInfoPage = data
                fragment!!.updateClassList(data.mClassList, true)
                if (!data.hasMore()) {
                    fragment!!.showEmptyView()
                }
            }

            override fun onError(type: IExCallback.ERROR, httpCode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, Integer.valueOf(httpCode), errTips), this, patchRedirect, false, 20860).isSupported) {
                    return
                }
                super.onError(type, httpCode, errTips)
                fragment!!.stopRefresh()
                fragment!!.showError()
            }
        })
        return Unit
    }

    /**
     * Reloads page 1 with no refresh, empty or error feedback. An empty reply or a failure leaves
     * the shown list and classInfoPage unchanged.
     */
    fun loadFirstPageSilently() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 20851).isSupported) {
            return
        }
        getBookModel().queryClassInfoPage("", 1, 0, 1, true,
                -1, object : SimpleCallback<ClassInfoPage?>() {
            private val patchRedirect: ChangeQuickRedirect? = null
            override fun onSuccess(data: ClassInfoPage?) {
                if (PatchProxy.proxy(arrayOf<Any?>(data), this, patchRedirect, false, 20861).isSupported) {
                    return
                }
                super.onSuccess(data)
                if (null == data || null == data.mClassList || data.mClassList.size <= 0) {
                    return
                }
                this@PublicCourseListHistoryAllPresenter.classInfoPage = data
                fragment!!.updateClassList(data.mClassList, true)
                if (!data.hasMore()) {
                    fragment!!.showEmptyView()
                }
            }

            override fun onError(type: IExCallback.ERROR, httpCode: Int, errTips: String) {
                if (PatchProxy.proxy(arrayOf<Any?>(type, Integer.valueOf(httpCode), errTips), this, patchRedirect, false, 20862).isSupported) {
                    return
                }
                super.onError(type, httpCode, errTips)
            }
        })
    }

    /**
     * Clearing the page first makes loadNextPage take its page-1 path, which shows the loading
     * view.
     */
    fun resetAndReload() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 20852).isSupported) {
            return
        }
        classInfoPage = null
        loadNextPage()
    }

    @Subscribe
    fun onRefreshEvent(event: EventManager.OnCourseCanceledEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 20853).isSupported) {
            return
        }
        // Non-public courses are ignored. If the event has no class info, the whole list reloads.
        // Otherwise only a loaded, non-empty list is searched.
        if (event.mCourseTypeEnum.isPublic) {
            if (event.isEmptyClassInfo) {
                resetAndReload()
                return
            } else if (CollectionUtils.sizeOf(classInfoPage?.mClassList) > 0) {
                var has = false
                val it = classInfoPage!!.mClassList.iterator()
                while (it.hasNext()) {
                    val info = it.next()
                    // Only the first item with the same class id is changed, and the adapter is
                    // refreshed once before the loop ends.
                    if (null != info && event.isSameClass(info.mClassIdStr)) {
                        info.mCanCancel = 0
                        info.mReserved = 0
                        // The count never goes below zero. For example, 1 becomes 0 and 0 stays 0.
                        info.mStudentAmount = if (info.mStudentAmount >= 1) info.mStudentAmount - 1 else 0
                        fragment!!.refreshAdapter()
                        has = true
                        break
                    }
                }
                // A class not in the loaded pages is picked up by silently reloading page 1.
                if (!has) {
                    loadFirstPageSilently()
                    return
                }
                return
            }
        }
        return
    }

    @Subscribe
    fun onRefreshEvent(event: EventManager.OnCourseBookedEvent) {
        if (PatchProxy.proxy(arrayOf<Any?>(event), this, patchRedirect, false, 20854).isSupported) {
            return
        }
        if (event.mCourseTypeEnum.isPublic) {
            if (event.isEmptyClassInfo) {
                resetAndReload()
                return
            } else if (CollectionUtils.sizeOf(classInfoPage?.mClassList) > 0) {
                var has = false
                val it = classInfoPage!!.mClassList.iterator()
                while (it.hasNext()) {
                    val info = it.next()
                    if (null != info && event.isSameClass(info.mClassIdStr)) {
                        // After booking, the item can be cancelled only when isMoreThan30Minutes
                        // holds. The student count goes up by one.
                        info.mCanCancel = if (info.isMoreThan30Minutes) 1 else 0
                        info.mReserved = 1
                        info.mStudentAmount = info.mStudentAmount + 1
                        fragment!!.refreshAdapter()
                        has = true
                        break
                    }
                }
                // An unmatched booking triggers the same silent page-1 reload as a cancel.
                if (!has) {
                    loadFirstPageSilently()
                    return
                }
                return
            }
        }
        return
    }

    override fun onDestroy() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 20855).isSupported) {
            return
        }
        super.onDestroy()
        // Unregistering here stops events from reaching the presenter after it is destroyed.
        EventBus.unregister(this)
    }
}
