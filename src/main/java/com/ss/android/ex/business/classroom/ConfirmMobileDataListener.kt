/*
 * Click handler for the confirm button of the mobile-data prompt built in
 * ExClassroomService.showMobilePrompt. It runs the pending action, closes the dialog and records
 * the confirm time. The pending action is entering the classroom, or nothing when the prompt was
 * raised by a network change.
 */
package com.ss.android.ex.business.classroom

import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.widgets.ExDialog
import com.ss.android.ex.framework.storage.DataCache

class ConfirmMobileDataListener(private val confirmAction: Runnable?, private val dialog: ExDialog) : View.OnClickListener {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun onClick(view: View) {
        if (PatchProxy.proxy(arrayOf<Any>(view), this, changeQuickRedirect, false, 15584).isSupported) {
            return
        }
        ClickAgent.onClick(view)
        if (confirmAction != null) {
            confirmAction.run()
        }
        dialog.dismiss()
        // needShowMobilePrompt reads this key. Only confirming writes it, so a cancelled prompt is
        // still due on the next check, while a confirmed one stays quiet for the rest of that day.
        DataCache.getInstance().putLong("key_mobile_data_prompt_show_time", System.currentTimeMillis())
    }
}
