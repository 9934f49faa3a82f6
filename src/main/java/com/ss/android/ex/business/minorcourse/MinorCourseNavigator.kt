/*
 * Opens the course plan edit and course calendar screens by packing the arguments into Intent
 * extras under fixed keys. startCoursePlanEdit is the short form: it passes createPlan false,
 * showAllHistory true and a start time of 0. startCoursePlanEditDetailed also sends a change-plan
 * tracking event when a source is given. startCourseCalender can optionally open its screen for a
 * result. Every method is a JVM static, and its body runs only when no Robust patch takes over the
 * call.
 */
package com.ss.android.ex.business.minorcourse

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.custom.CourseCalenderParams
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.business.minorcourse.calendar.CourseCalenderActivity

object MinorCourseNavigator {

    @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    @JvmStatic
    fun startCoursePlanEdit(context: Context, courseId: Long, from: String?) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(context, courseId, from), null, changeQuickRedirect, true, 20000)
        if (patch.isSupported) {
            return
        }

        startCoursePlanEditDetailed(context, courseId, false, true, 0, from)
    }

    @JvmStatic
    fun startCoursePlanEditDetailed(context: Context, courseId: Long, createPlan: Boolean, showAllHistory: Boolean, planStartTime: Long, from: String?) {
        // Primitive arguments are boxed, with booleans turned into 1 or 0 bytes, so they fit the
        // proxy's Object array.
        val patch = PatchProxy.proxy(arrayOf<Any?>(context, java.lang.Long.valueOf(courseId), (if (createPlan) 1 else 0).toByte(), (if (showAllHistory) 1 else 0).toByte(), java.lang.Long.valueOf(planStartTime), from), null, changeQuickRedirect, true, 20001)
        if (patch.isSupported) {
            return
        }

        val intent = Intent(context, CoursePlanEditActivity::class.java)
        intent.putExtra("extra_course_id", courseId)
        intent.putExtra("key_create_plan", createPlan)
        intent.putExtra("key_plan_start_time", planStartTime)
        intent.putExtra("extra_show_all_history", showAllHistory)
        context.startActivity(intent)

        // When from is null or empty the screen still opens, but no tracking event is sent.
        if (!TextUtils.isEmpty(from)) {
            EventTracker.changePlan()
                    .setFrom(from)
                    .setCourseId(courseId)
                    .send()
        }
    }

    @JvmStatic
    fun startCourseCalender(activity: Activity, params: CourseCalenderParams?, from: String?, forResult: Boolean = false, requestCode: Int = 0) {
        val patch = PatchProxy.proxy(arrayOf<Any?>(activity, params, from, (if (forResult) 1 else 0).toByte(), Integer.valueOf(requestCode)), null, changeQuickRedirect, true, 20002)
        if (patch.isSupported) {
            return
        }

        val intent = Intent(activity, CourseCalenderActivity::class.java)
        intent.putExtra("extra_params", params)
        intent.putExtra("extra_position_from", from)
        // Only this branch delivers a result back to the activity's onActivityResult, tagged with
        // requestCode.
        if (forResult) {
            activity.startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }
    }

}
