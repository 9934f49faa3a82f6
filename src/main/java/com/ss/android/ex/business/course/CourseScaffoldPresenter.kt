/*
 * Drives the course schedule fragment: each time a logged-in user resumes the page, it requests
 * course cards from CourseModel. The first request shows a full loading state, and later ones
 * refresh quietly. Each request gets its own callback object that updates the fragment, so only
 * the first load can switch to the empty or error page, while later refreshes just replace cards.
 * A Runnable that calls refreshCourses while the view is not stopped is removed from the
 * presenter's handler in removeUpdateRunnable, which onDestroy also calls.
 */
package com.ss.android.ex.business.course

import android.os.Bundle
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.log.LogDispatcher
import com.ss.android.ex.base.model.CourseModel
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.mvp.presenter.BindPresenter
import com.ss.android.ex.context.AppEnvironment

//课程表 Presenter
@BindPresenter(CourseScaffoldFragment::class)
class CourseScaffoldPresenter : BasePresenter<CourseScaffoldFragment>() {

    /**
     * This is set false only after a resume while logged in, so resuming while logged out does not
     * use up the first full load.
     */
    private var firstResume = true

    /**
     * The runnable checks isStopped when it runs, so a refresh that fires after the fragment has
     * stopped is dropped. getView() must be non-null at that moment or the !! throws.
     */
    private val updateCourseRunnable: Runnable = object : Runnable {
        override fun run() {
            if (!PatchProxy.proxy(arrayOf<Any>(), this, runnableChangeQuickRedirect, false, 15690).isSupported) {
                LogDispatcher.debug("CourseOnPresenter", "UpdateCourse run, isStopped: " + getView()!!.isStopped)
                if (!getView()!!.isStopped) {
                    this@CourseScaffoldPresenter.refreshCourses()
                }
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(bundle), this, changeQuickRedirect, false, 15682).isSupported) {
            super.onCreate(bundle)
        }
    }

    override fun onResume() {
        if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15683).isSupported) {
            super.onResume()
            if (AppEnvironment.instance().appInfo.isLogin()) {
                if (firstResume) {
                    loadCourses()
                } else {
                    refreshCourses()
                }
                firstResume = false
            }
        }
    }

    /**
     * The model is fetched from modelManager on every access rather than kept in a field.
     */
    private val courseModel: CourseModel
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15684)
            return if (result.isSupported) {
                result.result as CourseModel
            } else {
                modelManager.getModel(CourseModel::class.java) as CourseModel
            }

        }

    /**
     * The loading state is shown before the request, and the fragment stays on it until
     * CourseCardsRefreshCallback picks content, empty or error.
     */
    fun loadCourses() {
        if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15685).isSupported) {
            val fragment = getView()!!
            fragment.showLoading()
            val callback = CourseCardsRefreshCallback(fragment)
            courseModel.getBookCourseCards2(callback)
        }
    }

    /**
     * No loading state is shown, so the current cards stay visible while the request runs.
     */
    fun refreshCourses() {
        if (!PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15686).isSupported) {
            val fragment = getView()
            val callback = CourseCardsLoadCallback(fragment)
            courseModel.getBookCourseCards2(callback)
        }

    }

    fun removeUpdateRunnable() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15687).isSupported) {
            LogDispatcher.debug("CourseOnPresenter", "removeCourseOnListUpdateRunnable")
            this.handler.removeCallbacks(this.updateCourseRunnable)
        }

    }

    override fun onDestroy() {
        if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 15688).isSupported) {
            super.onDestroy()
            // The pending update runnable is taken off the handler after the base teardown.
            removeUpdateRunnable()
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        @JvmStatic
        private var runnableChangeQuickRedirect: ChangeQuickRedirect? = null
    }
}
