/*
 * Wraps the points-mall row. The whole row opens the points mall page, one text view shows the
 * point balance, and the row can be shown or collapsed. The click listener is installed once from
 * init, and bindPoints and setItemVisible can be called any number of times afterwards. Each
 * method returns early when PatchProxy.proxy reports the call as supported.
 */
package com.ss.android.ex.business.mine.viewholders

import android.content.Context
import android.view.View
import android.widget.TextView
import com.bytedance.apm.agent.v2.instrumentation.ClickAgent
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.motivation.ParentMotivationPointStatisticsStruct
import com.ss.android.ex.base.moduleapis.PageRouter
import com.ss.android.ex.base.tracking.TrackingEvents
import com.ss.android.ex.business.mine.R

class PointsMallViewHolder (val context: Context, private val vItemView: View){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these views are
     * already found when setupClickListener runs from init.
     */
    private val goPointsMallView = vItemView.findViewById<TextView>(R.id.tvGoGoPointsMall)
    private val scoreView = vItemView.findViewById<TextView>(R.id.tv_score)

    init {
        setupClickListener()
    }


    private fun setupClickListener() {
        if (PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            19819
        ).isSupported) {
            return
        }

        vItemView.setOnClickListener {
            if (PatchProxy.proxy(
                arrayOf(it),
                this,
                changeQuickRedirect,
                false,
                19822
            ).isSupported) {
                return@setOnClickListener
            }
            ClickAgent.onClick(it)

            // The route carries a "from" parameter set to PERSONAL_CENTER, telling the opened page
            // where it was entered from.
            PageRouter.buildRoute(context, "//mine/points_mall")
                .addParam("from", TrackingEvents.PERSONAL_CENTER)
                .open()
        }
    }

    fun bindPoints(data: ParentMotivationPointStatisticsStruct) {
        if (PatchProxy.proxy(
            arrayOf(data),
            this,
            changeQuickRedirect,
            false,
            19820
        ).isSupported) {
            return
        }
        // The balance follows a fixed label, and each bind replaces the earlier text.
        scoreView.text = "GO积分：${data.balance}"
    }


    fun setItemVisible(visible: Boolean) {
        if (PatchProxy.proxy(
            arrayOf(visible),
            this,
            changeQuickRedirect,
            false,
            19821
        ).isSupported) {
            return
        }
        // GONE, unlike INVISIBLE, also frees the row's space in the layout.
        vItemView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
