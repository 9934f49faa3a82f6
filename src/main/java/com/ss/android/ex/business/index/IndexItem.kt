/*
 * Wraps one index-page entry as a fixed numeric type plus mutable data, tag and auto-schedule
 * status. getDataSize returns the list size when data is a List, and 0 otherwise.
 */
package com.ss.android.ex.business.index

import com.ss.android.ex.base.model.bean.autobook.AutoSchedulePlanStatus

/**
 * 首页条目封装
 * <p>
 * type 类型
 * data 数据
 */
class IndexItem(
    val type: Int,
    data: Any
) {
    var data: Any = data
    var tag: String? = null
    var status = AutoSchedulePlanStatus.AUTO_SCHEDULE_PLAN_STATUS_UNKNOWN

    fun getDataSize(): Int {
        return if (data is List<*>) (data as List<*>).size else 0
    }
}
