/*
 * Matches routes that contain "//major/teacher_course" and carry both ts and teacher_uid extras.
 * It then parses teacher_uid as a Long and starts a teacher-details query, and
 * TeacherCourseCallback opens the page when the result arrives.
 */
package com.ss.android.ex.parent.configuration.router

import android.content.Context
import com.bytedance.router.b_2
import com.ss.android.ex.base.model.impl.BookModelImpl
import com.ss.android.ex.base.mvp.view.BaseActivity

/**
 * 老师课程页跳转
 */
class TeacherCourseRouteHandler : com.bytedance.router.b.a {
    override fun a(context: Context?, routeIntent: b_2?): Boolean {
        val haveTeacherUid = routeIntent?.h()?.getStringExtra("teacher_uid") ?: ""
        // Empty, non-numeric or zero ids all return false. For example, "abc" fails toLong, the
        // exception is printed, and the code falls through to the final false.
        return if (haveTeacherUid.isEmpty()) {
            return false
        } else {
            try {
                val teacherUid = haveTeacherUid.toLong()
                if (teacherUid == 0L) {
                    return false
                }
                // A context that is not a BaseActivity gets no progress dialog, but the query
                // still runs and true is returned.
                val activity = context as? BaseActivity
                activity?.showProgressDialog()
                BookModelImpl.getInstance()
                    .queryTeacherDetails(teacherUid, TeacherCourseCallback(activity, context))
                return true
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            }
            return false
        }
    }

    override fun a(routeIntent: b_2?): Boolean {
        if (routeIntent == null) {
            return false
        } else {
            if (!routeIntent.h().hasExtra("ts")) {
                return false
            }
            if (!routeIntent.h().hasExtra("teacher_uid")) {
                return false
            }
            val url = routeIntent.a()
            return url.contains("//major/teacher_course")
        }
    }
}
