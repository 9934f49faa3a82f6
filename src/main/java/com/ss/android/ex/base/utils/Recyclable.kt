/*
 * Contract for objects that can release their resources and report whether that has already
 * happened.
 */
package com.ss.android.ex.base.utils

interface Recyclable {
    fun recycle()
    val isRecycled: Boolean
}
