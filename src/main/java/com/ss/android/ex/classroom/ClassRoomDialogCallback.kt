/*
 * Lets the host supply the dialogs for the classroom module; it may return null.
 */
package com.ss.android.ex.classroom

interface ClassRoomDialogCallback {
    fun createClassRoomDialog() : ClassRoomDialogInterface?
}
