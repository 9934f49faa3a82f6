/*
 * Holder for the title-and-time row, which fills in the lesson title and a formatted class start
 * time from a ClassInfo.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.base.utils.DateUtils2

class ExPublicCourseDetailItemCourseTitleTime(context: Context?, layout: View) : RecyclerView.ViewHolder(layout) {

    private val timeView = layout.findViewById<TextView>(R.id.time)
    private val titleView = layout.findViewById<TextView>(R.id.tv_title)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun bindClassInfo(info: ClassInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 20763).isSupported) {
            return
        }
        // A missing lesson leaves the title as it was.
        info.mLesson?.let {
            titleView.text = it.mLessonTitle
        }

        // Only a positive mBeginTime is shown, prefixed with a class-time label and formatted by
        // DateUtils2.formatRelativeDate. Zero or less hides the text with INVISIBLE, which keeps
        // the row's space, unlike GONE.
        if (info.mBeginTime > 0L) {
            timeView.visibility = View.VISIBLE
            timeView.text = "上课时间：" + DateUtils2.formatRelativeDate(info.mBeginTime)
        } else {
            timeView.visibility = View.INVISIBLE
        }
    }

}
