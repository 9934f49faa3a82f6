/*
 * Supplies the three content rows of the public course detail zoom list: title and time, teacher
 * info, and class content. getViewType maps each row position to a view type, and
 * onCreateContentView inflates the matching layout and holder. onBindView casts the holder back
 * and passes it the stored ClassInfo, so setClassInfo must be called with a non-null value before
 * rows bind.
 */
package com.ss.android.ex.business.publicourse

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo
import com.ss.android.ex.component.widget.zoomviews.RecyclerViewHeaderAdapter
import java.util.ArrayList
import java.util.Arrays

class CourseDetailPublicZoomCustomAdapter(context: Activity) : RecyclerViewHeaderAdapter<RecyclerView.ViewHolder>(context) {

    private var classInfo: ClassInfo? = null
    /**
     * Only the size of this list is used, which fixes the row count at three.
     */
    private val titles: List<String> = ArrayList(Arrays.asList("title time", "teacher info", "class content"))

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Returns the adapter so calls can be chained. It does not refresh the list by itself.
     */
    fun setClassInfo(classInfo: ClassInfo?): CourseDetailPublicZoomCustomAdapter {

        this.classInfo = classInfo
        return this
    }

    override fun getCount(): Int {
        val result = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 20758)
        if (result.isSupported) {
            return result.result as Int
        }
        return this.titles.size
    }

    override fun onCreateContentView(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val result = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, changeQuickRedirect, false, 20759)
        if (result.isSupported) {
            return result.result as RecyclerView.ViewHolder
        }
        // Types 1111 and 1112 pick their own layouts; 1113, like any other type, falls through to
        // the class content layout.
        return when (viewType) {
            1111 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.ex_public_course_detail_title_time, parent, false)
                ExPublicCourseDetailItemCourseTitleTime(mContext, view)
            }
            1112 -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.ex_public_course_detail_teacher_info, parent, false)
                CourseDetailPublicItemTeacherInfo(mContext, view)
            }
            else -> {
                val view = LayoutInflater.from(mContext).inflate(R.layout.ex_public_course_detail_class_content, parent, false)
                ExPublicCourseDetailItemCourseContent(mContext, view)
            }
        }
    }

    override fun onBindView(holder: RecyclerView.ViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, changeQuickRedirect, false, 20760).isSupported) {
            return
        }
        when (position) {
            // Each cast relies on getViewType giving that position its matching type, and
            // classInfo!! throws if setClassInfo has not supplied a value.
            0 -> (holder as ExPublicCourseDetailItemCourseTitleTime).bindClassInfo(classInfo!!)
            1 -> (holder as CourseDetailPublicItemTeacherInfo).bindClassInfo(classInfo!!)
            2 -> (holder as ExPublicCourseDetailItemCourseContent).bindClassInfo(classInfo!!)
            else -> {
            }
        }
    }

    override fun getViewType(position: Int): Int = when (position) {
        0 -> 1111
        1 -> 1112
        2 -> 1113
        else -> 1111 // will never reach here
    }
}
