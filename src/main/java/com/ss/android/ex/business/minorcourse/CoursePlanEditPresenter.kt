/*
 * Loads and edits a minor course plan for the course id passed in the launching intent. onCreate
 * reads that id and the history flag, then calls loadCoursePlan. loadCoursePlan fetches the course
 * detail and the short minor list on the io scheduler, zips the two results and binds the pair to
 * the activity on the main thread. courseInfo is set only by a successful zip, and cancelCourse
 * and reserveClasses read it later to tag their tracking events with the sales type.
 * reserveClasses reloads the plan after a booking with no conflicts, so startup and refresh share
 * one load path.
 */
package com.ss.android.ex.business.minorcourse

import android.os.Bundle
import android.text.TextUtils
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.model.CourseModel
import com.ss.android.ex.base.model.bean.BookTime
import com.ss.android.ex.base.model.bean.RxResult
import com.ss.android.ex.base.model.bean.classwrapper.ParentClassV1BatchReserveStruct
import com.ss.android.ex.base.model.bean.cls.CourseStruct
import com.ss.android.ex.base.model.bean.cls.ParentClassV1ShortMinorListStruct
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.base.utils.AppUtils
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

class CoursePlanEditPresenter : BasePresenter<CoursePlanEditActivity>() {

    /**
     * Assigned in onCreate from the presenter host. Every fetch and action method reads it, so
     * none of them may run before onCreate.
     */
    private lateinit var courseModel: CourseModel
    /**
     * Defaults to 0 when the intent has no extra_course_id, and that value is sent to the model
     * unchanged.
     */
    private var courseId: Long = 0
    private var showAllHistory: Boolean = false
    /**
     * Stays null until both fetches succeed once. While it is null, cancel and reserve skip their
     * tracking report.
     */
    private var courseInfo: CourseStruct? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        courseModel = presenterHost.getModel(CourseModel::class.java)
        courseId = view.intent.getLongExtra("extra_course_id", 0)
        showAllHistory = view.intent.getBooleanExtra("extra_show_all_history", false)
        loadCoursePlan(false)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wraps the callback-based getClassDetail in an Observable subscribed on the io scheduler, so
     * the request starts only when the zip in loadCoursePlan subscribes.
     */
    private fun fetchCourseInfo(): Observable<RxResult<CourseStruct>> {
        var subject = Observable.create(ObservableOnSubscribe<RxResult<CourseStruct>> { emitter ->
            courseModel.getClassDetail(courseId, object : SimpleCallback<CourseStruct>() {
                override fun onSuccess(classInfoStruct: CourseStruct?) {
                    super.onSuccess(classInfoStruct)

                    // A successful call with a null body emits nothing, while onError emits an
                    // empty result.
                    if (classInfoStruct != null) {
                        emitter.onNext(RxResult(classInfoStruct))
                    }
                }

                override fun onError(error: IExCallback.ERROR, errCode: Int, errTips: String) {
                    super.onError(error, errCode, errTips)
                    // Errors become an empty RxResult rather than an Observable error, so the zip
                    // still combines the two results and the subscriber shows the error view.
                    emitter.onNext(RxResult.empty())
                }
            })
        }).subscribeOn(Schedulers.io())
        return subject
    }

    private fun fetchShortMinorList(): Observable<RxResult<ParentClassV1ShortMinorListStruct>> {
        var subject = Observable.create(ObservableOnSubscribe<RxResult<ParentClassV1ShortMinorListStruct>> { emitter ->
            courseModel.getShortMinorList2(courseId, 1, if (showAllHistory) 1 else 0, object : SimpleCallback<ParentClassV1ShortMinorListStruct>() {
                override fun onSuccess(classInfoStruct: ParentClassV1ShortMinorListStruct?) {
                    super.onSuccess(classInfoStruct)

                    if (classInfoStruct != null) {
                        emitter.onNext(RxResult(classInfoStruct))
                    }
                }

                override fun onError(error: IExCallback.ERROR, errCode: Int, errTips: String) {
                    super.onError(error, errCode, errTips)
                    emitter.onNext(RxResult.empty())
                }
            })
        }).subscribeOn(Schedulers.io())

        return subject
    }

    /**
     * showLoading is false on the first load from onCreate and true on the reload after a booking.
     * The same flag decides whether the loader is hidden again.
     */
    fun loadCoursePlan(showLoading: Boolean) {
        if (showLoading) view.showLoading()

        var subject = fetchCourseInfo()
        var shortMinorListSubject = fetchShortMinorList()


        // zip pairs the first emission of each source. The result holds data only when both sides
        // are non-empty, so a failed list fetch alongside a good detail still gives an empty
        // result.
        Observable.zip(subject, shortMinorListSubject, BiFunction<RxResult<CourseStruct>, RxResult<ParentClassV1ShortMinorListStruct>, RxResult<CourseDetailData>> { minorCourseInfo, shortMinorList ->
            if (minorCourseInfo.isNotEmpty() && shortMinorList.isNotEmpty()) {
                // Cached here so that later tracking reports can read the sales type.
                courseInfo = minorCourseInfo.get()
                RxResult(CourseDetailData(minorCourseInfo.get(), shortMinorList.get().listData))
            } else {
                RxResult.empty()
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    if (showLoading) view.hideLoading()

                    if (result.isNotEmpty()) {
                        view.bindCourseData(result.get().courseMinorDetailsStruct, result.get().classList)
                    } else {
                        view?.showError()
                    }
                }
    }

    /**
     * On success, hides the loader, shows a toast, finishes the activity and reports a done event.
     * On error, it only hides the loader and reports a failure.
     */
    fun cancelCourse() {
        view?.showLoading()

        courseModel.startClass(courseId, object : SimpleCallback<Any>() {
            override fun onSuccess(o: Any?) {
                super.onSuccess(o)

                view?.hideLoading()
                AppUtils.showToast("取消成功")
                view?.finish()
                // 打点
                if (courseInfo != null) {
                    EventTracker.cancelPlan().setCourseId(courseId).setResult(TrackingEvents.done).setCourseType(courseInfo!!.salesType.typeString).report()
                }
            }

            override fun onError(type: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(type, errCode, errTips)

                view?.hideLoading()
                if (courseInfo != null) {
                    EventTracker.cancelPlan().setCourseId(courseId).setResult(TrackingEvents.fail).setCourseType(courseInfo!!.salesType.typeString).report()
                }
            }
        })
    }

    /**
     * Books all given times for the given uid in one batch call.
     */
    fun reserveClasses(list: List<BookTime>, forigenUid: Long) {
        view?.showLoading()

        courseModel.batchReserveClass(courseId, list, forigenUid, object : SimpleCallback<ParentClassV1BatchReserveStruct>() {
            override fun onSuccess(response: ParentClassV1BatchReserveStruct?) {
                super.onSuccess(response)

                view?.hideLoading()

                if (response != null) {
                    // A non-empty listData means some times clashed. Those items are marked and a
                    // conflict dialog is shown, with no reload and no success report.
                    if (response.listData != null && response.listData.size != 0) {
                        view.markRescheduledItems(response.listData)

                        view?.showConflictDialog()
                    } else {
                        // A null or empty listData counts as success, so the plan is reloaded with
                        // the loader shown.
                        loadCoursePlan(true)
                        view?.onSignUpSuccess()
                        // 打点
                        if (courseInfo != null) {
                            EventTracker.signUpConfirm().setCourseId(courseId).setResult(TrackingEvents.done).setCourseType(courseInfo!!.salesType.typeString).report()
                        }
                    }
                }
            }

            override fun onError(error: IExCallback.ERROR, errCode: Int, errTips: String) {
                super.onError(error, errCode, errTips)

                view?.hideLoading()

                // This error code gets a fixed toast. Other errors show the server's errTips only
                // when it is non-empty.
                if (errCode == 100021) {
                    AppUtils.showToast("报名失败，请查看其他课程")
                } else {
                    if (!TextUtils.isEmpty(errTips))
                        AppUtils.showToast(errTips)
                }
                // 打点
                if (courseInfo != null) {
                    EventTracker.signUpConfirm().setCourseId(courseId).setResult(TrackingEvents.fail).setCourseType(courseInfo!!.salesType.typeString).report()
                }
                // Only network-type errors are recorded as a quality scene, along with errTips.
                if (error.isNet) {
                    QualityStatReporter.recordScene(ExUserScene.Booking.MinorCoursePlan,
                            "Reaction", true, errTips)
                }
            }

            override fun isEnabled(): Boolean {
                return false
            }
        })

    }

    companion object
}
