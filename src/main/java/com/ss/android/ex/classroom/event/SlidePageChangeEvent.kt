/*
 * Carries a changed slide page number and passes its ID constant to BaseEvent.
 */
package com.ss.android.ex.classroom.event

import com.ss.android.classroom.base.event.BaseEvent

class SlidePageChangeEvent(val pageNum:Int) : BaseEvent(ID) {
    companion object {

        const val ID = "SlidePageChangeEvent"
    }
}
