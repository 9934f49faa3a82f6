/*
 * Lists the main-screen tabs, each with a position index and a tag name. The companion maps an
 * index back to its tag or its name. AppEnvironment uses isValidIndex to decide whether the host
 * activity is alive.
 */
package com.ss.android.ex.context

import android.annotation.SuppressLint

/**
 * 首页主Tab的标记
 */
@SuppressLint("CI_ByteDanceKotlinRules_Enum_Fields_All_Uppercase")
enum class HostFragmentTags(
        var index: Int,
        var tagName: String) {
    // !!!必须从0开始，且不能中断
    TAG_INDEX(0, "TAG_INDEX"),
    TAG_COURSE_CENTER(1, "TAG_COURSE_CENTER"),
    TAG_LEARNING_OUTCOME(2, "TAG_LEARNING_OUTCOME"),
    TAG_HOME(3, "TAG_HOME");

    val logName: String
        get() = when (this) {
            TAG_INDEX -> {
                "home_page"
            }
            TAG_LEARNING_OUTCOME -> {
                "learning_outcome"
            }
            TAG_HOME -> {
                "profile"
            }
            TAG_COURSE_CENTER -> "course"
            else -> ""
        }


    companion object {

        fun getTagCount(): Int = values().size

        fun getTagByIndex(index: Int): HostFragmentTags? {
            for (tag in values()) {
                if (tag.index == index) {
                    return tag
                }
            }
            return null
        }

        /**
         * Checks only the range, not the entries' index fields. With four tags, 0 to 3 pass and -1
         * or 4 fail, so the indices must start at 0 with no gaps.
         */
        fun isValidIndex(index: Int): Boolean = index in 0 until getTagCount()

        /**
         * Returns an empty string where getTagByIndex would return null.
         */
        fun getTagNameByIndex(index: Int): String {
            for (tag in values()) {
                if (tag.index == index) {
                    return tag.tagName
                }
            }
            return ""
        }
    }
}
