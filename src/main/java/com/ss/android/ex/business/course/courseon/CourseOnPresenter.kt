/*
 * Loads the class summary through CourseModel and pushes the converted ClassInfo list to its
 * fragment. On resume it does this only while logged in: the first time with a loading state and a
 * scroll to top, and afterwards as a silent refresh. After each non-empty result it schedules a
 * later refresh, timed from the first class's begin time, on the presenter's handler. The first
 * load's outcome is reported once to QualityStatReporter and the event tracker. onDestroy removes
 * any pending update.
 */
package com.ss.android.ex.business.course.courseon

import android.os.Bundle
import com.ss.android.ex.base.event.tracking.EventFactory
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.ServerTimeManager
import com.ss.android.ex.base.model.CourseModel
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.ClassSummaryResponse
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.utils.DateUtils2
import com.ss.android.ex.base.utils.ModelConverter
import com.ss.android.ex.context.AppEnvironment
import com.ss.android.ex.monitor.ExUserScene
import com.ss.android.ex.monitor.QualityStatReporter
import com.ss.android.ex.toolkit.utils.CollectionUtils

class CourseOnPresenter : BasePresenter<CourseOnFragment>() {
    /**
     * Cleared only after a logged-in resume, so resumes while logged out leave the full first load
     * pending.
     */
    private var isFirstLoad = true
    /**
     * Makes the show-complete report fire on the first success or error only, whichever comes
     * first.
     */
    private var shouldReport = true
    /**
     * Reset in onCreate, so the reported duration runs from presenter creation to the first
     * response.
     */
    private var startTime = System.currentTimeMillis()
    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        QualityStatReporter.recordSceneObject(ExUserScene.List.CourseOn)
        startTime = System.currentTimeMillis()
    }

    override fun onResume() {
        super.onResume()
        if (AppEnvironment.isLoggedIn()) {
            if (isFirstLoad) {
                loadData()
            } else {
                refreshData()
            }
            isFirstLoad = false
        }
    }

    private val courseModel: CourseModel
        get() = modelManager.getModel(CourseModel::class.java)

    fun loadData() {
        // Unlike refreshData, this shows a loading state and asks the fragment to scroll to the
        // top.
        fragment.showLoading()
        val callback: SimpleCallback<ClassSummaryResponse> =
                object : SimpleCallback<ClassSummaryResponse>() {
                    override fun onSuccess(response: ClassSummaryResponse?) {
                        super.onSuccess(response)
                        if (response != null && CollectionUtils.isNotEmpty(response.mClassList)) {
                            val taskBeans = ModelConverter.toClassInfoList(response.mClassList)
                            fragment.setListBeanFor(taskBeans, true)
                            scheduleCourseUpdate(taskBeans[0])
                        } else {
                            fragment.showEmpty()
                            fragment.finishRefresh()
                        }
                        // Later loads, including retries from the error view, skip reporting
                        // because the flag is already cleared.
                        if (shouldReport) {
                            shouldReport = false
                            QualityStatReporter.finishScene(ExUserScene.List.CourseOn)
                            EventFactory.listCourseOnShowComplete()
                                    .duration(System.currentTimeMillis() - startTime)
                                    .success()
                                    .send()
                        }
                    }

                    override fun onError(error: IExCallback.ERROR, ecode: Int, msg: String) {
                        super.onError(error, ecode, msg)
                        fragment.showError()
                        fragment.finishRefresh()
                        if (shouldReport) {
                            shouldReport = false
                            EventFactory.listCourseOnShowComplete()
                                    .setError(error, ecode, msg)
                                    .send()
                            // Only network errors end the scene as a display failure; other errors
                            // finish it as a normal scene.
                            if (error.isNet) {
                                QualityStatReporter.finishWithError(ExUserScene.List.CourseOn, "Display", true, msg)
                            } else {
                                QualityStatReporter.finishScene(ExUserScene.List.CourseOn)
                            }
                        }
                    }
                }
        // Both loaders send this identical request and differ only in how they update the
        // fragment.
        courseModel.getClassSummary(ArrayList<Int>(), true, false, false, 1, 1024, callback)
    }

    fun refreshData() {
        val callback: SimpleCallback<ClassSummaryResponse> =
                object : SimpleCallback<ClassSummaryResponse>() {
                    override fun onSuccess(response: ClassSummaryResponse?) {
                        super.onSuccess(response)
                        // Refresh state is ended before the result is checked, so it stops on both
                        // the empty and non-empty paths.
                        fragment.finishRefresh()
                        if (response != null && CollectionUtils.isNotEmpty(response.mClassList)) {
                            val taskBeans = ModelConverter.toClassInfoList(response.mClassList)
                            fragment.setListBeanFor(taskBeans, false)
                            scheduleCourseUpdate(taskBeans[0])
                        } else {
                            fragment.showEmpty()
                        }
                    }

                    override fun onError(error: IExCallback.ERROR, ecode: Int, msg: String) {
                        super.onError(error, ecode, msg)
                        fragment.showError()
                        fragment.finishRefresh()
                    }
                }
        courseModel.getClassSummary(ArrayList<Int>(), true, false, false, 1, 1024, callback)
    }

    // Refreshes the list 10s after the point 30 * oneMinute before the class begins
    private fun scheduleCourseUpdate(info: ClassInfo) {
        // Only classes whose type supports patrol schedule a refresh.
        if (info.isClassTypeSupportPatrol) {
            val serverTime = ServerTimeManager.getInstance().getServerTime()
            // The result is passed to postDelayed, which takes milliseconds. For a class starting
            // 40 minutes after server time, delay = 40 min − 30 min + 10 s = 10 min 10 s. For a
            // start within 29 min 50 s, delay is not positive and nothing is scheduled.
            val delay = info.mBeginTime - serverTime - 30 * DateUtils2.oneMinute + 10 * 1000
            LogDispatcher.debug(TAG, "updateCourseOnListDelayed delay: $delay")
            if (delay > 0) {
                // Removing first keeps at most one pending update, even when several responses
                // arrive.
                handler.removeCallbacks(updateRunnable)
                handler.postDelayed(updateRunnable, delay)
            }
        }
    }

    fun cancelUpdate() {
        LogDispatcher.debug(TAG, "removeCourseOnListUpdateRunnable")
        handler.removeCallbacks(updateRunnable)
    }

    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            LogDispatcher.debug(TAG, "UpdateCourse run, isStopped: " + fragment.stopped)
            // While the fragment is stopped the refresh is skipped and not rescheduled; the next
            // onResume refreshes instead.
            if (!fragment.stopped) {
                refreshData()
            }
        }
    }
    private val fragment: CourseOnFragment
        get() = getView()!!

    override fun onDestroy() {
        super.onDestroy()
        // Removes any pending update so the runnable cannot run after the presenter is destroyed.
        cancelUpdate()
    }

    companion object {
        private const val TAG = "CourseOnPresenter"
    }
}
