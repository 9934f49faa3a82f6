/*
 * Serializable data class carrying a recommendation flag, an algorithm label and a searched
 * teacher name for a course calendar log. Equality and copy() cover all four constructor
 * properties, and pageFragment defaults to ExPageFragment.UNKNOWN.
 */
package com.ss.android.ex.base.moduleapis.beans

import com.meituan.robust.ChangeQuickRedirect
import com.ss.android.ex.base.moduleapis.ExPageFragment
import java.io.Serializable

data class TeacherCourseCalendarLog(
        var recommendFlag :String,
        var algorithmLabel: String,
        var searchTeacherName: String,
        var pageFragment: ExPageFragment = ExPageFragment.UNKNOWN): Serializable {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
