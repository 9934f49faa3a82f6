/*
 * Click handler set on each row by RowModel.bind. Name and Email rows open EditNameActivity with
 * an edit type and the current value, and log a tracking event. Other rows, such as Phone, do
 * nothing beyond the ClickAgent call.
 */
package com.ss.android.ex.business.mine.parentinfo

import android.content.Intent
import android.view.View
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.ss.android.ex.base.tracking.EventTracker
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.editname.EditNameActivity

class RowClickListener(
        private val itemData: ItemData,
        private val rowModel: RowModel,
        private val holder: RowModel.RowHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Reported for every click, before the row type is checked.
        ClickAgent.onClick(v)
        if (itemData.id == Ids.Name) {
            val intent = Intent(
                    holder.rowView.context,
                    EditNameActivity::class.java
            )
            EventTracker.clickParentInfoContent().event(TrackingEvents.parentName).send()
            intent.putExtra("bundle_extra_type", EditNameActivity.parentNameType)
            // rowModel.itemData is the same object that bind passed in as itemData, so this is the
            // value currently shown.
            intent.putExtra("bundle_extra_text", rowModel.itemData.content)
            holder.rowView.context.startActivity(intent)
        } else if (itemData.id == Ids.Email) {
            val intent = Intent(
                    holder.rowView.context,
                    EditNameActivity::class.java
            )
            EventTracker.clickParentInfoContent().event(TrackingEvents.email).send()
            // Same as the Name branch, but with the email type and the email event.
            intent.putExtra("bundle_extra_type", EditNameActivity.parentEmailType)
            intent.putExtra("bundle_extra_text", rowModel.itemData.content)
            holder.rowView.context.startActivity(intent)
        }
    }
}
