/*
 * Adapter for the cancel dialog's reason list. It reads dialog.reasons on every count and bind, so
 * rows always show the dialog's current list and selected flags. Tapping a row sends that reason's
 * code to updateReasonSelection, which updates the flags and calls notifyDataSetChanged to redraw
 * every row.
 */
package com.ss.android.ex.business.course

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult
import com.ss.android.ex.toolkit.utils.CollectionUtils

internal class ReasonAdapter(private val dialog: ExCancelCourseDialog) : RecyclerView.Adapter<ExCancelCourseDialog.ReasonViewHolder>() {
    override fun onBindViewHolder(holder: ExCancelCourseDialog.ReasonViewHolder, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(holder, position), this, quickRedirect, false, 13760).isSupported) {
            return
        }
        // Skips positions outside the current list.
        if (position < 0 || position >= itemCount) {
            return
        }
        val reason = dialog.reasons[position]
        holder.reasonText.text = reason.text
        holder.selector.isSelected = reason.selected
        // A new listener is set on every bind. It captures the bound position, looks the reason up
        // again on click, and sends its code rather than the position.
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, quickRedirect, false, 13761).isSupported) {
                    return
                }
                ClickAgent.onClick(v)
                dialog.updateReasonSelection(dialog.reasons[position].code)
            }

        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExCancelCourseDialog.ReasonViewHolder {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(parent, viewType), this, quickRedirect, false, 13758)
        return if (result.isSupported) {
            result.result as ExCancelCourseDialog.ReasonViewHolder
        } else {
            // Inflated against the parent without attaching, so the RecyclerView's layout params
            // apply. The item layout's root must be a ViewGroup, or the cast below throws.
            val view = LayoutInflater.from(dialog.activity)
                    .inflate(R.layout.ex_cancel_course_dialog_item_view, parent, false)
            ExCancelCourseDialog.ReasonViewHolder(dialog.activity!!, view as ViewGroup)
        }
    }

    override fun getItemCount(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, quickRedirect, false, 13759)
        return if (result.isSupported) {
            (result.result as Int)
        } else {
            // The count comes straight from dialog.reasons, so the adapter must not be queried
            // before onResume assigns it.
            CollectionUtils.size(dialog.reasons)
        }
    }

    companion object {
        /**
         * Static field passed to every PatchProxy call in this adapter and its row listeners.
         */
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }
}
