/*
 * Implements ICourseService for the course module: it hands out new course, booking-guide and
 * learning tab fragments and opens report and course detail pages. Report URLs open
 * ExCourseReportActivity for normal classes and a plain ExWebActivity otherwise. Detail pages
 * append class id, course type and homework status to classDetailUrl from ExAppSettings, except
 * that public courses are passed to IPublicCourseService.
 */
package com.ss.android.ex.business.course

import android.content.Context
import android.text.TextUtils
import com.bytedance.news.common.service.manager.ServiceManager
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.model.bean.enums.CourseType
import com.ss.android.ex.base.model.settings.ExAppSettings
import com.ss.android.ex.base.moduleapis.course.ICourseService
import com.ss.android.ex.base.moduleapis.host.ExTabFragment
import com.ss.android.ex.base.moduleapis.publiccourse.IPublicCourseService
import com.ss.android.ex.base.mvp.presenter.BasePresenter
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.component.web.ExWebActivity

class ExCourseService : ICourseService {
    /**
     * Each read builds a new CourseScaffoldFragment, so two reads give two separate fragments; the
     * other two getters work the same way.
     */
    override val courseCenterFragment: ExTabFragment<BasePresenter<Any>>
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15714)
            return if (result.isSupported) {
                result.result as ExTabFragment<BasePresenter<Any>>
            } else {
                CourseScaffoldFragment() as ExTabFragment<BasePresenter<Any>>
            }

        }

    override val bookingGuideFragment: ExTabFragment<BasePresenter<Any>>
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15715)
            return if (result.isSupported) {
                result.result as ExTabFragment<BasePresenter<Any>>
            } else {
                BookingGuideFragment() as ExTabFragment<BasePresenter<Any>>
            }

        }

    override val learningFragment: ExTabFragment<BasePresenter<Any>>
        get() {
            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15716)
            return if (result.isSupported) {
                result.result as ExTabFragment<BasePresenter<Any>>
            } else {
                LearningFragment() as ExTabFragment<BasePresenter<Any>>
            }

        }

    /**
     * Does nothing for a null or empty url. A null context is passed on, and for normal classes
     * Launcher then returns without starting anything.
     */
    override fun startCourseReportActivity(context: Context?, url: String?, normalClass: Boolean) {
        if (!PatchProxy.proxy(arrayOf<Any?>(context, url, (if (normalClass) 1 else 0).toByte()), this, changeQuickRedirect, false, 15717).isSupported) {
            if (!TextUtils.isEmpty(url)) {
                if (normalClass) {
                    ExCourseReportActivity.launcher.start(context, null, url)
                } else {
                    ExWebActivity.launch(context, "", url)
                }

            }
        }
    }

    override fun startCourseDetailActivity(context: Context?, data: ClassInfo?, position: String?, analysisMap: Map<String, String>?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(context, data, position, analysisMap), this, changeQuickRedirect, false, 15718).isSupported) {
            // A null context, null data, a null lesson, or a Guide or ItTest course type opens
            // nothing and sends no event.
            if (context != null && data != null && (data.mLesson != null && (!CourseType.isGuide(data.mLesson.mCourseType) && !CourseType.isItTest(data.mLesson.mCourseType)))) {
                if (CourseType.isPublic(data.mLesson.mCourseType)) {
                    ServiceManager.getService(IPublicCourseService::class.java).startPublicCourseDetailActivity(context, data, position, analysisMap)
                } else {
                    // The class-content event is reported only on this non-public path.
                    EventTracker.classContent().setPosition(position).setCourseType(data.mLesson.getCourseTypeStr()).setClassId(data.mClassIdStr).putAll(analysisMap).report()
                    // Example: a classDetailUrl ending in a question mark, with class 123, course
                    // type 2 and homework status 1, gives ...?cl=123&ct=2&hs=1. No separator is
                    // added before cl, so the setting has to end with one.
                    val url = ExAppSettings.getInstance().basicSettings.classDetailUrl + "cl=" + data.mClassIdStr + "&ct=" + data.mLesson.mCourseType + "&hs=" + data.mHomeworkStatus
                    ExWebActivity.launch(context, "", url)
                }
            }
        }
    }

    /**
     * Unlike the ClassInfo overload, this one checks nothing: it applies no course-type filter, no
     * public-course routing and sends no event. A null classId is appended as the text null.
     */
    override fun startCourseDetailActivity(context: Context?, classId: String?, courseType: Int, homeworkStatus: Int) {
        if (!PatchProxy.proxy(arrayOf<Any?>(context, classId, Integer.valueOf(courseType), Integer.valueOf(homeworkStatus)), this, changeQuickRedirect, false, 15719).isSupported) {
            val url = ExAppSettings.getInstance().basicSettings.classDetailUrl + "cl=" + classId + "&ct=" + courseType + "&hs=" + homeworkStatus
            ExWebActivity.launch(context, "", url)
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
