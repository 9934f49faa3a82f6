/*
 * Selectable evaluation tag; displayName returns name, and selected starts false.
 */
package com.ss.android.ex.business.teacher.bean

class EvaluateTag(val id: Long, val name: String) {
    val displayName: String
        get() = name
    var selected = false
}
