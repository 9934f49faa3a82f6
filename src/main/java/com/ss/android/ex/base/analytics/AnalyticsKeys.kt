/*
 * Holds string values for event fields. Several names share one value: BUTTON_CANCEL and CANCEL
 * are "cancel", and FAIL, RESULT_FAIL and SEARCH_FAIL are "fail". Comparing values therefore
 * cannot tell which constant was used.
 */
package com.ss.android.ex.base.analytics

/**
 * Values of the Analytics events.
 */
object AnalyticsKeys {
    const val BUTTON_CANCEL = "cancel"
    const val BUTTON_ENABLE = "enable"
    const val CANCEL = "cancel"
    const val COURSE_DETAIL_POSITION = "course_detail"
    const val CHILD_CHINESE_NAME = "child_chinese_name"
    const val CHILD_ENGLISH_NAME = "child_english_name"
    const val FAIL = "fail"
    const val FILTER_RESET = "reset"
    const val PAGE_CHANGE_MOBILE = "change_mobile"
    const val PAGE_CHANGE_PASSWORD = "change_password"
    const val PARENT_EMAIL = "parent_email"
    const val PARENT_NAME = "parent_name"
    const val RESULT_FAIL = "fail"
    const val RESULT_SUCCESS = "success"
    const val SEARCH_FAIL = "fail"
    const val SOURCE_COURSE_DETAIL = "course_detail"
    const val SUCCESS = "success"
}
