/*
 * Callback for the teacher-details query that TeacherCourseRouteHandler starts. Both success and
 * error first close the progress dialog the handler showed. Only a non-null result goes on to open
 * the teacher course screen through IMainCourseService. Without an activity, no dialog is closed.
 */
package com.ss.android.ex.parent.configuration.router

import android.content.Context
import com.bytedance.news.common.service.manager.ServiceManager
import com.ss.android.ex.base.destructible.IExCallback
import com.ss.android.ex.base.destructible.SimpleCallback
import com.ss.android.ex.base.log.ExLog
import com.ss.android.ex.base.model.bean.TeacherInfo
import com.ss.android.ex.base.model.bean.cls.TeacherDetailsStruct
import com.ss.android.ex.base.moduleapis.beans.TeacherCourseCalendarLog
import com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService
import com.ss.android.ex.base.mvp.view.BaseActivity
import com.ss.android.ex.base.tracking.TrackingEvents
import java.util.ArrayList

/**
 * 按照老师详情进行跳转
 *
 */
class TeacherCourseCallback(private val activity: BaseActivity?, private val context: Context?) :
    SimpleCallback<TeacherDetailsStruct?>(false) {

    override fun onSuccess(struct: TeacherDetailsStruct?) {
        activity?.dismissProgressDialog()
        ExLog.logIndex("data is empty: $struct")
        // A null result only closes the dialog; nothing is opened and no error is raised.
        if (struct != null) {
            val teacherInfo = TeacherInfo.getTeacherInfo(struct)
            ExLog.logIndex("data is empty start : $struct")
            ServiceManager.getService(IMainCourseService::class.java).startTeacherCourseActivity(
                context!!,
                teacherInfo,
                ArrayList(),
                TrackingEvents.homeRecommendTeacher,
                TeacherCourseCalendarLog("", "", "")
            )
        }
    }

    override fun onError(error: IExCallback.ERROR?, code: Int, message: String?) {
        activity?.dismissProgressDialog()
    }
}
