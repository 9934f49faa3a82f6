/*
 * Holds a title code and per-category course counts. getTitle maps the code to a fixed label,
 * addCount tallies one course into exactly one counter, and getDetail renders all three counters
 * as one summary string.
 */
package com.ss.android.ex.business.course.bean

import com.ss.android.ex.base.model.bean.enums.CourseType

import java.io.Serializable

class CourseOnTitleBean(private val type: Int) : Serializable {
    var mainCourse = 0
    var minorCourse = 0
    var publicCourse = 0

    fun getTitle(): String? {
        // Any code other than TYPE_LIST, 100, 201, 401 or 301 yields an empty string, never null.
        return if (type == TYPE_LIST) {
            "待上"
        } else if (type == 100) {
            "本周"
        } else if (type == 201) {
            "下周"
        } else if (type == 401) {
            "其他"
        } else if (type == 301) {
            "本周、下周"
        } else
            ""
    }

    fun getDetail(): String? {
        return "主修课${mainCourse}节、专项课$minorCourse" +
                "节、公开课${publicCourse}节"
    }

    fun addCount(type: CourseType?) {
        if (type == null) {
            return
        }
        // Checks run main, then public, then minor, so a type matching several counts once; a type
        // matching none is ignored.
        if (type.isTypeMain()) {
            mainCourse++
        } else if (type.isPublic()) {
            publicCourse++
        } else if (type.isMinor()) {
            minorCourse++
        }
    }

    companion object {
        private const val TYPE_LIST = -1
    }
}
