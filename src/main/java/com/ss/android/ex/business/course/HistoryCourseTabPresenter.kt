/*
 * Loads a paged list of past courses and pushes each result into HistoryCourseTabFragment,
 * choosing a full-screen state for the first page and a load-more state for later pages. The field
 * classInfoPage holds the last non-empty page: its mNextPageNum decides the next request, and null
 * means start again at page 1. loadCourses and refreshCourses both go through loadPage.
 * reloadCourses has its own callbacks, which always treat the result as page 1. onCreate must run
 * before loadClassDetail, because it fetches the course model and registers with EventBus, which
 * onDestroy undoes.
 */
package com.ss.android.ex.business.course

import android.os.Bundle
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.model.BookModel
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ClassInfoPage
import com.ss.android.ex.base.model.bean.ClassSummaryResponse
import com.ss.android.ex.base.model.bean.cls.ClassDetailsStruct
import com.ss.android.ex.base.model.impl.CourseModelImpl
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.messagebus.EventBus

class HistoryCourseTabPresenter : BasePresenter<HistoryCourseTabFragment>() {

    /**
     * Replaced only by a non-empty response, so an empty later page leaves the previous page
     * cached.
     */
    private var classInfoPage: ClassInfoPage? = null
    private var courseModel: BookModel? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        attachView(view as HistoryCourseTabFragment)
        EventBus.register(this)
        // loadClassDetail dereferences this with !!, so it depends on onCreate having run.
        courseModel = presenterHost.getModel(BookModel::class.java)
    }

    /**
     * 加载首屏数据，接口返回-课程数大于0，展示首屏数据；否则展示空页面
     */
    fun loadCourses(courseTypes: List<Int>?) {
        loadPage(courseTypes)
    }

    private fun loadPage(courseTypes: List<Int>?) {
        // For example, after page 1 is cached with mNextPageNum 2, the next call requests page 2.
        val pageNum = if (classInfoPage == null) 1 else classInfoPage!!.mNextPageNum
        if (pageNum == 1) {
            view!!.showLoading()
        }
        // The callbacks use this captured value rather than the field, so a reset made while the
        // request is in flight does not change how its result is shown.
        val requestedPageNum = pageNum
        CourseModelImpl.getInstance().getClassSummary(courseTypes, false, true, true, pageNum, 10, object : SimpleCallback<ClassSummaryResponse>() {
            override fun onSuccess(response: ClassSummaryResponse?) {
                super.onSuccess(response)
                val classInfoPage = ModelConverter.toClassInfoPage(response)
                // A null page or a null or empty list falls through to the empty branch, and
                // nothing is cached.
                if (classInfoPage != null && classInfoPage!!.mClassList != null &&
                    classInfoPage!!.mClassList.size > 0) {
                    setClassInfoPage(this@HistoryCourseTabPresenter, classInfoPage)//将加载后的数据缓存起来
                    // The second argument is true only when page 1 was requested.
                    getViewSafely(this@HistoryCourseTabPresenter)!!.showCourses(classInfoPage.mClassList, requestedPageNum == 1)
                    // When the newly cached page reports no more data, showLoading2 is called
                    // once.
                    if (!getClassInfoPage(this@HistoryCourseTabPresenter)!!.hasMore()) {
                        getViewSafely(this@HistoryCourseTabPresenter)!!.showLoading2()
                    }
                } else {
                    // An empty first page shows the empty state and stops refreshing; an empty
                    // later page only calls hideLoading2 and leaves the rows already shown.
                    if (requestedPageNum == 1) {
                        getViewSafely(this@HistoryCourseTabPresenter)!!.showEmpty()
                        getViewSafely(this@HistoryCourseTabPresenter)!!.stopRefreshing()
                    } else {
                        getViewSafely(this@HistoryCourseTabPresenter)!!.hideLoading2()
                    }
                }
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(type, errCode, errTips)
                // Refreshing is stopped for both cases, but only a failed page 1 gets the full
                // error view.
                getViewSafely(this@HistoryCourseTabPresenter)!!.stopRefreshing()
                if (requestedPageNum == 1) {
                    getViewSafely(this@HistoryCourseTabPresenter)!!.showError()
                } else {
                    getViewSafely(this@HistoryCourseTabPresenter)!!.showLoadMoreFailed()
                }
                // The tracking event is sent only when the fragment's firstLoad flag is set and
                // page 1 failed.
                if (getViewSafely(this@HistoryCourseTabPresenter)!!.firstLoad && requestedPageNum == 1) {
                    EventFactory.listCourseHistoryShow().setError(type, errCode, errTips).send()
                }
            }
        })
    }

    /**
     * 使课程支持重拉
     */
    fun reloadCourses(courseTypes: List<Int>) {
        resetAndLoad(courseTypes)
    }

    private fun resetAndLoad(courseTypes: List<Int>) {
        // Clearing first means that if this request fails, the next loadCourses starts from page
        // 1.
        classInfoPage = null
        CourseModelImpl.getInstance().getClassSummary(courseTypes, false, true, true, 1, 10, object : SimpleCallback<ClassSummaryResponse>() {
            override fun onSuccess(response: ClassSummaryResponse?) {
                super.onSuccess(response)
                val classInfoPage = ModelConverter.toClassInfoPage(response)
                // Unlike loadPage, refreshing is stopped on success too, no loading view is shown
                // before the request, and an empty result always shows the empty state.
                getViewSafely(this@HistoryCourseTabPresenter)!!.stopRefreshing()
                if (classInfoPage != null && classInfoPage!!.mClassList != null &&
                    classInfoPage!!.mClassList.size > 0) {
                    setClassInfoPage(this@HistoryCourseTabPresenter, classInfoPage)//将加载后的数据缓存起来
                    getViewSafely(this@HistoryCourseTabPresenter)!!.showCourses(classInfoPage.mClassList, true)
                    if (!getClassInfoPage(this@HistoryCourseTabPresenter)!!.hasMore()) {
                        getViewSafely(this@HistoryCourseTabPresenter)!!.showLoading2()
                    }
                } else {
                    getViewSafely(this@HistoryCourseTabPresenter)!!.showEmpty()
                }
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(type, errCode, errTips)
                getViewSafely(this@HistoryCourseTabPresenter)!!.stopRefreshing()
                getViewSafely(this@HistoryCourseTabPresenter)!!.showError()
            }
        })
    }

    fun refreshCourses(courseTypes: List<Int>?) {
        // Goes through loadPage with page 1, which also calls showLoading before requesting.
        classInfoPage = null
        loadCourses(courseTypes)
    }

    /**
     * 加载某一条课程详情
     */
    fun loadClassDetail(position: Int, classId: Long) {
        // On success the converted detail replaces the row at position; on error nothing changes
        // beyond the base callback.
        courseModel!!.queryClassDetails(classId, object : SimpleCallback<ClassDetailsStruct>() {
            override fun onSuccess(model: ClassDetailsStruct?) {
                super.onSuccess(model)
                val classInfo = ModelConverter.toClassInfo(model)
                getViewSafely(this@HistoryCourseTabPresenter)!!.updateClassHistory(position, classInfo)
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(type, errCode, errTips)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.unregister(this)
    }

    companion object {

        /**
         * These static accessors let the anonymous callbacks read and write the presenter's state;
         * getViewSafely returns the current view as a nullable value, and every caller here
         * applies !! to it.
         */
        fun getClassInfoPage(presenter: HistoryCourseTabPresenter): ClassInfoPage? {
            return presenter.classInfoPage
        }

        private fun setClassInfoPage(presenter: HistoryCourseTabPresenter, classInfoPage: ClassInfoPage?) {
            presenter.classInfoPage = classInfoPage
        }

        fun getViewSafely(presenter: HistoryCourseTabPresenter): HistoryCourseTabFragment? {
            return presenter.view
        }
    }

}
