/*
 * Holds one course entry: title, subtitle, description, start, end and creation times, selection,
 * edit and expansion flags, and a numeric type, as plain public JVM fields with no logic.
 */
package com.ss.android.ex.business.minorcourse

class CourseInfo {

    @JvmField var title: String? = null

    @JvmField var startTime: Long = 0

    @JvmField var endTime: Long = 0

    @JvmField var subtitle: String? = null

    @JvmField var description: String? = null

    @JvmField var selected: Boolean = false

    @JvmField var createTime: Long = 0

    @JvmField var editable: Boolean = false

    @JvmField var expanded: Boolean = false

    @JvmField var type: Int = 0

    companion object
}
