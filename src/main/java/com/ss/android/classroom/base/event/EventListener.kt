package com.ss.android.classroom.base.event

/**
 * A listener on the classroom bus. Listeners with a higher priority are called first; a listener
 * that returns true consumes the event, so the rest are not called.
 */
abstract class EventListener(val priority: Int) {
    abstract fun callback(event: BaseEvent): Boolean
}
