package com.ss.android.ex.business.maincourse.autobook.timedialog

import com.ss.android.ex.base.model.bean.custom.ExDateTime
import com.ss.android.ex.component.widget.keepjava.TextProvider

class DateTimeItem(val data: ExDateTime) : TextProvider {
    /** The item's time, under the name the time dialog reads it by. */
    val dateTime: ExDateTime get() = data

    override fun getText(): String {
        // A zero timestamp is shown as "-" instead of showTime.
        return if (data.timeStamp == 0L) {
            "-"
        } else {
            data.showTime
        }
    }
}
