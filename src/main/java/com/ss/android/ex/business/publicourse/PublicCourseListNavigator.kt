/*
 * Provides two static entry points that report a tracking event and then start an activity.
 * openCourseDetail sends the ClassInfo to CourseDetailPublicActivity under
 * "key_public_course_data". openClassList sends the source position to
 * PublicCourseListClassifiedActivity under "extra_position_from".
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import java.io.Serializable

/**
 * 跳转相关
 */
object PublicCourseListNavigator {
    /**
     * A non-null value is handed to PatchProxy.proxy, and a result reporting isSupported makes the
     * method return before doing anything.
     */
    @JvmField
    var patchRedirect: ChangeQuickRedirect? = null

    /**
     * 打开公开课
     */
    @JvmStatic
    fun openCourseDetail(context: Context?, data: ClassInfo?, fromPosition: String?,
                         analysisMap: Map<String, String>) {
        if (PatchProxy.proxy(arrayOf(context, data, fromPosition, analysisMap), null, patchRedirect, true, 20888).isSupported) {
            return
        }
        // If the context, the data or its lesson is missing, nothing is reported and no screen
        // opens.
        if (null == context || null == data || null == data.mLesson) {
            return
        }

        EventTracker.classContent()
                .setPosition(fromPosition)
                .setCourseType(data.mLesson.courseTypeStr)
                .setClassId(data.mClassIdStr)
                .putAll(analysisMap)
                .report()

        val intent = Intent(context, CourseDetailPublicActivity::class.java)
        // The cast picks the Serializable overload of putExtra, and it throws at runtime if
        // ClassInfo is not Serializable.
        intent.putExtra("key_public_course_data", data as Serializable?)
        context.startActivity(intent)
    }

    /**
     * 跳转公开课列表
     *
     * @param context      context
     * @param fromPosition 来源
     */
    fun openClassList(context: Context, fromPosition: String?) {
        if (PatchProxy.proxy(arrayOf(context, fromPosition), this, patchRedirect, false, 20889).isSupported) {
            return
        }
        // The view event is reported only for a non-empty position. The activity opens either way,
        // possibly with a null extra.
        if (!TextUtils.isEmpty(fromPosition)) {
            EventTracker.viewOpencourse()
                    .setPosition(fromPosition)
                    .setCategory(TrackingEvents.newOpencourse)
                    .setLabel(TrackingEvents.defaultValue)
                    .report()
        }
        val intent = Intent(context, PublicCourseListClassifiedActivity::class.java)
        intent.putExtra("extra_position_from", fromPosition)
        context.startActivity(intent)
    }
}
