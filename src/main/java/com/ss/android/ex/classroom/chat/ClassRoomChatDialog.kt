/*
 * A Dialog that lists the chat through ClassRoomChatAdapter and a LinearLayoutManager, anchored to
 * the window's bottom-start corner. Callers set the background layout and the start margin before
 * showChatDialog, because both are read only when the window is sized there. Each add records
 * whether the list was at its end before inserting, then either scrolls to the newest item or
 * raises the hint. Back, taps on the outside area and unhandled touch releases all go through
 * requestDismiss, so the listener decides when the dialog really closes.
 */
package com.ss.android.ex.classroom.chat

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon
import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.ChatModel
import com.ss.android.ex.classroom.chat.model.SystemMessageChatModel

/**
 * The expanded chat box of the watch-class page: every chat message and system notice of the class
 * in a list. It opens over the collapsed box (showChatDialog, at the box's x position); a tap outside
 * the list or back asks the listener to dismiss it (onDismiss), so the page can animate the box back.
 * While it is open, new messages that arrive below the visible end raise the "new messages" hint;
 * tapping the hint scrolls to the newest one.
 */
class ClassRoomChatDialog private constructor(
        activity: Activity,
        private val listener: ChatDialogListener,
        autoDisposable: ExAutoDisposable
) : Dialog(activity) {

    interface ChatDialogListener {
        fun onClickMsgTranslate()

        fun onClickNewMsg()

        /**
         * isClick is true for a tap and false for back; the dialog stays open until the listener
         * invokes dismiss.
         */
        fun onDismiss(isClick: Boolean, dismiss: () -> Unit)
    }

    companion object {
        fun init(activity: Activity, listener: ChatDialogListener, autoDisposable: ExAutoDisposable): ClassRoomChatDialog {
            return ClassRoomChatDialog(activity, listener, autoDisposable)
        }

        /**
         * The height of the open dialog, in pixels.
         */
        fun getChatDialogHeight(context: Context): Float {
            return context.resources.getDimension(R.dimen.classroom_chat_dialog_height)
        }
    }

    private val adapter = ClassRoomChatAdapter(activity, autoDisposable, false, listener)
    private val layoutManager = LinearLayoutManager(activity)
    private val rvChatMessages: RecyclerView
    private val tvNewMessage: TextView
    private var backgroundLayout: View? = null
    /**
     * Window x offset in pixels, applied only when showChatDialog runs, so a later change waits
     * for the next show.
     */
    private var marginStart = 0

    /**
     * The id of the newest chat message added, "0" before any.
     */
    var lastMsgId: String = "0"
        /**
         * Set only by addChatMessageList, from the last message of a batch; if that message has no
         * msgId the earlier value stays.
         */
        private set

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_classroom_chat)
        // Keeps Dialog from closing itself on an outside touch, so every close can be routed to
        // the listener.
        setCanceledOnTouchOutside(false)
        rvChatMessages = findViewById(R.id.rvChatMessages)
        tvNewMessage = findViewById(R.id.tvNewMessage)
        rvChatMessages.layoutManager = layoutManager
        rvChatMessages.adapter = adapter
        // Reaching the end by scrolling clears the hint, as the newest messages are then visible.
        rvChatMessages.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (isAtEnd()) {
                    tvNewMessage.visibility = View.GONE
                }
            }
        })
        tvNewMessage.setOnClickListener {
            listener.onClickNewMsg()
            scrollToEnd()
        }
        findViewById<View>(R.id.flChatOutside).setOnClickListener { requestDismiss(true) }
    }

    fun setBackGroundLayout(layout: View) {
        backgroundLayout = layout
    }

    fun setMarginStart(marginStart: Int) {
        this.marginStart = marginStart
    }

    fun showChatDialog() {
        // With START|BOTTOM gravity, x counts from the start edge. Width follows backgroundLayout
        // once it has been laid out; a width of 0 or a missing layout gives WRAP_CONTENT.
        window?.let { window ->
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setGravity(Gravity.START or Gravity.BOTTOM)
            val attributes = window.attributes
            attributes.x = marginStart
            attributes.width = backgroundLayout?.width?.takeIf { it > 0 } ?: WindowManager.LayoutParams.WRAP_CONTENT
            attributes.height = getChatDialogHeight(context).toInt()
            window.attributes = attributes
        }
        show()
        tvNewMessage.visibility = View.GONE
        scrollToEnd()
    }

    fun addChatMessageList(messages: List<Pb_ChatApiCommon.ChatMessage>) {
        if (messages.isEmpty()) {
            return
        }
        // Read before the insert: with 10 items and item 9 visible the list is at its end, but
        // after adding 3 the count is 13 while item 9 is still last visible, so a later check
        // would say no.
        val wasAtEnd = isAtEnd()
        adapter.addMessageList(messages.map { ChatModel.create(it) })
        messages.last().msgId?.let { lastMsgId = it }
        onMessagesAdded(wasAtEnd)
    }

    fun addSystemMessage(model: SystemMessageChatModel) {
        val wasAtEnd = isAtEnd()
        adapter.addMessage(model)
        onMessagesAdded(wasAtEnd)
    }

    override fun onBackPressed() {
        requestDismiss(false)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only touches that no view of the dialog consumed reach this method, so a release there
        // counts as a tap outside the list.
        if (event.action == MotionEvent.ACTION_UP && isShowing) {
            requestDismiss(true)
            return true
        }
        return super.onTouchEvent(event)
    }

    private fun requestDismiss(isClick: Boolean) {
        listener.onDismiss(isClick) { dismiss() }
    }

    private fun onMessagesAdded(wasAtEnd: Boolean) {
        // While hidden it always scrolls, so the dialog opens at the newest item; while shown, a
        // reader who scrolled up keeps their place and sees the hint.
        if (!isShowing || wasAtEnd) {
            scrollToEnd()
        } else {
            tvNewMessage.visibility = View.VISIBLE
        }
    }

    private fun isAtEnd(): Boolean {
        val count = adapter.itemCount
        // An empty list counts as at the end, and so does NO_POSITION, which is reported before
        // anything is laid out.
        return count == 0 || layoutManager.findLastVisibleItemPosition() >= count - 1
                || layoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION
    }

    private fun scrollToEnd() {
        if (adapter.itemCount > 0) {
            rvChatMessages.scrollToPosition(adapter.itemCount - 1)
        }
        // The hint is hidden even when there is nothing to scroll to.
        tvNewMessage.visibility = View.GONE
    }
}
