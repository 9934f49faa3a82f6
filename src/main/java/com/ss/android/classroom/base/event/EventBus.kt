package com.ss.android.classroom.base.event

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Listeners kept per event id. dispatchEvent calls them on the caller's thread, highest priority
 * first, and returns whether one consumed the event.
 */
class EventBus {
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<EventListener>>()

    fun addListener(eventId: String, listener: EventListener): Boolean {
        val list = listeners.getOrPut(eventId) { CopyOnWriteArrayList() }
        return list.addIfAbsent(listener)
    }

    fun removeListener(eventId: String, listener: EventListener): Boolean {
        return listeners[eventId]?.remove(listener) ?: false
    }

    fun dispatchEvent(event: BaseEvent): Boolean {
        val id = event.id ?: return false
        val list = listeners[id] ?: return false
        for (listener in list.sortedByDescending { it.priority }) {
            if (listener.callback(event)) {
                return true
            }
        }
        return false
    }
}
