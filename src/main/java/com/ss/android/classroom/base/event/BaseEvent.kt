package com.ss.android.classroom.base.event

/**
 * An event on the classroom bus; listeners subscribe by its id.
 */
open class BaseEvent(val id: String?)
