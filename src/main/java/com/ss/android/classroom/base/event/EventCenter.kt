/*
 * Wraps one process-wide EventBus; each method forwards to it and returns the bus's Boolean result
 * unchanged.
 */
package com.ss.android.classroom.base.event

object EventCenter {
    private val bus: EventBus = EventBus()

    fun addListener(eventId: String, listener: EventListener): Boolean {
        return bus.addListener(eventId, listener)
    }

    fun removeListener(eventId: String, listener: EventListener): Boolean {
        return bus.removeListener(eventId, listener)
    }

    fun dispatchEvent(event: BaseEvent): Boolean {
        return bus.dispatchEvent(event)
    }
}
