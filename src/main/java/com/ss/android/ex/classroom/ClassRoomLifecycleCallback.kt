/*
 * Passes page lifecycle events of the classroom module to the host; onPageStop also reports
 * whether the activity is finishing.
 */
package com.ss.android.ex.classroom

import android.app.Activity

interface ClassRoomLifecycleCallback {
    fun onPageCreate(activity: Activity)
    fun onPageResume(activity: Activity)
    fun onPageStop(activity: Activity, isFinishing: Boolean)
    fun onPageDestroy(activity: Activity)
}
