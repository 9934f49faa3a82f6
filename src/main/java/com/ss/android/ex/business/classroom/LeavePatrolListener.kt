/*
 * Button handler for the classroom-changed alert shown during polling. After reporting the click,
 * it leaves the patrol through ClassRoomManager and then closes the dialog, so the user is taken
 * out of a classroom that can no longer be watched.
 */
package com.ss.android.ex.business.classroom

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.classroom.ClassRoomManager

class LeavePatrolListener(private val dialog: ExDialog) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 15582).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        ClassRoomManager.leaveClassRoomPatrol()
        dialog.dismiss()
    }
}
