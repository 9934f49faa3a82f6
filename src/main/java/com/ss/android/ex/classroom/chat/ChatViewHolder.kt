/*
 * Base RecyclerView holder for chat rows: it looks up the tvContent TextView once, when
 * constructed, and reset copies the model's content into it. Subclasses can override reset, and
 * the companion holds the view-type constants the adapter uses to choose a layout.
 */
package com.ss.android.ex.classroom.chat

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.ChatModel

open class ChatViewHolder<M : ChatModel>(view: View) : RecyclerView.ViewHolder(view) {
    open fun reset(model: M) {
        if (PatchProxy.proxy(arrayOf<Any?>(model), this, changeQuickRedirect, false, 22276).isSupported) {
            return
        }
        tvContent.text = model.content
    }

    /**
     * Every layout given to this holder must contain a TextView with id tvContent, or the cast in
     * init fails.
     */
    val tvContent: TextView

    companion object {
        // Hot-patch hook checked at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        const val VIEW_TYPE_LEFT_NORMAL = 0
        const val VIEW_TYPE_RIGHT = 2
        const val VIEW_TYPE_SYSTEM = 3
    }

    init {
        tvContent = view.findViewById<View>(R.id.tvContent) as TextView
    }
}
