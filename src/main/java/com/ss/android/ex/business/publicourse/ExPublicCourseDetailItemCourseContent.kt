/*
 * Holder for the class content row, showing the lesson's content text from a ClassInfo.
 */
package com.ss.android.ex.business.publicourse

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.base.model.bean.ClassInfo

class ExPublicCourseDetailItemCourseContent(context: Context?, layout: View) : RecyclerView.ViewHolder(layout) {

    private val contentView = layout.findViewById<TextView>(R.id.content)

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    fun bindClassInfo(info: ClassInfo) {
        if (PatchProxy.proxy(arrayOf<Any?>(info), this, changeQuickRedirect, false, 20762).isSupported) {
            return
        }
        // Without a lesson, the text is left untouched, so a reused holder keeps whatever it
        // showed before.
        info.mLesson?.let {
            contentView.text = it.mContent
        }
    }
}
