/*
 * Builds the warning shown when the chosen time spans duplicate ones already in the plan.
 */
package com.ss.android.ex.business.maincourse.autobook.dialogs

import com.ss.android.ex.base.model.bean.custom.ExDateTimeSpan

/**
 * 时间段格式化工具
 */
object TimeSpanFormatter {
    
    /**
     * 生成时间段重复的提示文案
     */
    fun formatTimeSpans(span: List<ExDateTimeSpan>): String {
        // The list must not be empty, since span[0] throws otherwise. The time range is taken only
        // from the first span.
        return buildString {
            append(span[0].timeStart.showWeekDay)
            for (i in 1 until span.size) {
                // Later spans add only their weekday number, so three spans give the first
                // weekday, then 、n and 、m.
                append("、${span[i].timeStart.showWeekDayNum}")
            }
            append("的${span[0].timeStart.showHourMinuteTime}-${span[0].timeEnd.showHourMinuteTime}时间段已经在计划中，不可重复")
        }
    }
}
