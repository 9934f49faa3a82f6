/*
 * BaseEvent subclass whose enabled flag starts false and is settable only inside the class.
 */
package com.ss.android.classroom.base.event

class ClassroomEvent protected constructor() : BaseEvent(null) {

    var enabled = false
        private set

    companion object {

    }
}
