/*
 * Keeps the chat models shown in a RecyclerView and turns each one into a row. getItemViewType
 * maps LeftChatModel, RightChatModel and everything else to three view-type constants.
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder casts the
 * holder and model back to their pair and calls reset. Each mutator changes the backing list first
 * and then sends the matching notify call. Left rows also receive the context, disableTranslate,
 * the dialog listener and the current autoDisposable.
 */
package com.ss.android.ex.classroom.chat

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.ChatModel
import com.ss.android.ex.classroom.chat.model.LeftChatModel
import com.ss.android.ex.classroom.chat.model.RightChatModel
import com.ss.android.ex.classroom.chat.model.SystemMessageChatModel
import com.ss.android.ex.ui.ExViewUtil

/**
 * autoDisposable is a plain constructor parameter copied into the property of the same name below;
 * disableTranslate defaults to false and is only passed to LeftChatViewHolder.
 */
class ClassRoomChatAdapter(val context: Context, autoDisposable: ExAutoDisposable,
                           val disableTranslate: Boolean = false,
                           val chatDialogListener: ClassRoomChatDialog.ChatDialogListener) : RecyclerView.Adapter<ChatViewHolder<*>>() {

    /**
     * The adapter's own list: callers' lists are copied in, not kept, so later changes to them
     * don't reach the adapter.
     */
    private val list: MutableList<ChatModel> = mutableListOf()
    fun resetList(list: List<ChatModel>) {
        if (PatchProxy.proxy(arrayOf(list), this, changeQuickRedirect, false, 22277).isSupported) {
            return
        }
        this.list.clear()
        this.list.addAll(list)
        // Any row may have changed, so a full refresh is sent rather than a range notification.
        notifyDataSetChanged()
    }

    fun addMessage(model: ChatModel) {
        if (PatchProxy.proxy(arrayOf(model), this, changeQuickRedirect, false, 22278).isSupported) {
            return
        }
        list.add(model)
        // The new item sits at the last index; with 5 items before the add, the size becomes 6 and
        // position 5 is notified.
        notifyItemInserted(list.size - 1)
    }

    fun clearMessageList() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22279).isSupported) {
            return
        }
        list.clear()
        notifyDataSetChanged()
    }

    fun addMessageList(modelList: List<ChatModel>) {
        if (PatchProxy.proxy(arrayOf(modelList), this, changeQuickRedirect, false, 22280).isSupported) {
            return
        }
        list.addAll(modelList)
        // The range starts at the old size; 4 existing plus 3 new gives size 7 and a start of 7 -
        // 3 = 4 with count 3, and an empty list gives count 0.
        notifyItemRangeInserted(list.size - modelList.size, modelList.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatViewHolder<*> {
        val patch = PatchProxy.proxy(arrayOf<Any>(parent, viewType), this, changeQuickRedirect, false, 22281)
        if (patch.isSupported) {
            return patch.result as ChatViewHolder<*>
        }
        val viewHolder: ChatViewHolder<*>
        when (viewType) {
            ChatViewHolder.VIEW_TYPE_LEFT_NORMAL -> viewHolder = LeftChatViewHolder(ExViewUtil.inflateLayout(parent,
                    R.layout.item_classroom_chat_message_left),context, disableTranslate, chatDialogListener, autoDisposable)
            ChatViewHolder.VIEW_TYPE_RIGHT -> viewHolder = RightChatViewHolder(ExViewUtil.inflateLayout(parent, R.layout.item_classroom_chat_message_right))
            ChatViewHolder.VIEW_TYPE_SYSTEM -> viewHolder = SystemChatViewHolder(ExViewUtil.inflateLayout(parent, R.layout.item_classroom_chat_message_system))
            else -> viewHolder = SystemChatViewHolder(ExViewUtil.inflateLayout(parent, R.layout.item_classroom_chat_message_system))
        }
        return viewHolder
    }

    override fun getItemViewType(position: Int): Int {
        val patch = PatchProxy.proxy(arrayOf<Any>(position), this, changeQuickRedirect, false, 22282)
        if (patch.isSupported) {
            return patch.result as Int
        }
        val msg = list.get(position)
        return if (msg is LeftChatModel) {
            ChatViewHolder.VIEW_TYPE_LEFT_NORMAL
        } else if (msg is RightChatModel) {
            ChatViewHolder.VIEW_TYPE_RIGHT
        } else {
            // Any model that is neither a LeftChatModel nor a RightChatModel maps to the system
            // view type.
            ChatViewHolder.VIEW_TYPE_SYSTEM
        }
    }

    override fun getItemCount(): Int {
        val patch = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22283)
        if (patch.isSupported) {
            return patch.result as Int
        }
        return list.size
    }

    override fun onBindViewHolder(holder: ChatViewHolder<*>, position: Int) {
        if (PatchProxy.proxy(arrayOf(holder, position), this, changeQuickRedirect, false, 22284).isSupported) {
            return
        }
        val model = list.get(position)
        // Dispatch goes by holder class and relies on getItemViewType and onCreateViewHolder
        // pairing LeftChatModel with LeftChatViewHolder and RightChatModel with
        // RightChatViewHolder, so the model casts line up.
        if (holder is LeftChatViewHolder) {
            onBindLeftViewHolder(holder, model as LeftChatModel)
        } else if (holder is RightChatViewHolder) {
            onBindRightViewHolder(holder, model as RightChatModel)
        } else {
            onBindSystemViewHolder((holder as SystemChatViewHolder), model as SystemMessageChatModel)
        }
    }

    private fun onBindLeftViewHolder(holder: LeftChatViewHolder, model: LeftChatModel) {
        if (PatchProxy.proxy(arrayOf(holder, model), this, changeQuickRedirect, false, 22285).isSupported) {
            return
        }
        holder.reset(model)
    }

    private fun onBindRightViewHolder(holder: RightChatViewHolder, model: RightChatModel) {
        if (PatchProxy.proxy(arrayOf(holder, model), this, changeQuickRedirect, false, 22286).isSupported) {
            return
        }
        holder.reset(model)
    }

    private fun onBindSystemViewHolder(holder: SystemChatViewHolder, model: SystemMessageChatModel) {
        if (PatchProxy.proxy(arrayOf(holder, model), this, changeQuickRedirect, false, 22287).isSupported) {
            return
        }
        holder.reset(model)
    }

    /**
     * A new value set here only reaches left holders created after the change, since
     * onCreateViewHolder reads it at creation.
     */
    var autoDisposable: ExAutoDisposable = autoDisposable
        set(autoDisposable) {
            val patch = PatchProxy.proxy(arrayOf(autoDisposable), this, changeQuickRedirect, false, 22288)
            if (patch.isSupported) {
                return
            }
            field = autoDisposable
        }

    companion object {
        // Hot-patch hook checked at the start of each method
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
