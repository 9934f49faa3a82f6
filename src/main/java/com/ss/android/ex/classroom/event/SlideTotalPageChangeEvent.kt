/*
 * Carries a changed slide total page count and passes its ID constant to BaseEvent.
 */
package com.ss.android.ex.classroom.event

import com.ss.android.classroom.base.event.BaseEvent

class SlideTotalPageChangeEvent(val totalNum:Int) : BaseEvent(ID){
    companion object {
        const val ID = "SlideTotalPageChangeEvent"
    }
}
