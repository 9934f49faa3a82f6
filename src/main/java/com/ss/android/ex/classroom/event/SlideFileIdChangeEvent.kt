/*
 * Carries a changed slide file id and passes its ID constant to BaseEvent.
 */
package com.ss.android.ex.classroom.event

import com.ss.android.classroom.base.event.BaseEvent

class SlideFileIdChangeEvent(val fileId:String) : BaseEvent(ID) {
    companion object {
        const val ID = "SlideFileIdChangeEvent"
    }
}
