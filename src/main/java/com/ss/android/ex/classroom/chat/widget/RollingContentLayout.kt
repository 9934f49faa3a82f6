/*
 * Shows one chat or system message at a time using two stacked message views, rolling the current
 * view up and out while the other, filled with the new message, slides up from below. working
 * indexes the view on screen and newWorking the hidden one; they hold 0 and 1 in either order and
 * swap at the end of each roll. updateChatBox fills the hidden view through setNewMessage, then
 * playRollingAnimation runs a 300 ms set whose end callback calls playBackAnimation on the
 * departed view before the indices swap. Each method first hands its call to PatchProxy and
 * returns early when that reports it as supported.
 */
package com.ss.android.ex.classroom.chat.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.ex.chat_api_common.proto.Pb_ChatApiCommon.ChatMessage
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.classroom.base.app.AppContextProvider
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.SystemMessageChatModel
import com.ss.android.ex.classroom.util.ClassRoomAnim
import com.ss.android.ex.ui.animation.TranslateAnimator
import com.ss.android.ex.ui.image.loadFromNetwork

/**
 * 向上滚动的消息窗口
 */
class RollingContentLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "RollingContentLayout"

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Holds the two message views from the inflated layout; indices 0 and 1 line up with
     * ivAvatars, tvContents and tvSystemContents and are picked by working and newWorking.
     */
    var rollingViews: List<View> = emptyList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 22353, arrayOf(
                    List::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }


    var ivAvatars: List<ImageView> = emptyList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 22354, arrayOf(
                    List::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }
    var tvContents: List<TextView> = emptyList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 22355, arrayOf(
                    List::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }
    var tvSystemContents: List<TextView> = emptyList()
        set(value) {
            if (PatchProxy.proxy(arrayOf(value), this, changeQuickRedirect, false, 22356, arrayOf(
                    List::class.java), Void.TYPE).isSupported) {
                return
            }
            field = value
        }

    /**
     * Index of the view now on screen; newWorking is kept as its complement, for example 0 and 1
     * at start, then 1 and 0 after the first message.
     */
    var working = 0
    var newWorking = 1

    /**
     * Non-null while a roll runs and cleared in its end listener, so updateChatBox can finish a
     * pending roll before starting another.
     */
    private var rollingAnimator: AnimatorSet? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_classroom_rolling, this)
        rollingViews = listOf(findViewById(R.id.rollingMessageLayout1), findViewById(R.id.rollingMessageLayout2))
        ivAvatars = listOf(rollingViews[0].findViewById(R.id.ivAvatar), rollingViews[1].findViewById(R.id.ivAvatar))
        tvContents = listOf(rollingViews[0].findViewById(R.id.tvContent), rollingViews[1].findViewById(R.id.tvContent))
        tvSystemContents = listOf(
            rollingViews[0].findViewById(R.id.tvSystemContent),
            rollingViews[1].findViewById(R.id.tvSystemContent)
        )
    }

    fun updateChatBox(chatMessage: ChatMessage? = null, systemMessage: SystemMessageChatModel? = null) {
        if (PatchProxy.proxy(arrayOf(
                chatMessage, systemMessage), this,
                changeQuickRedirect, false, 22357, arrayOf(
                ChatMessage::class.java, SystemMessageChatModel::class.java), Void.TYPE).isSupported) {
            return
        }
        // end() jumps the running roll to its final state and fires onAnimationEnd, so the indices
        // swap before newWorking is read below; without it a quick second message would overwrite
        // the view still rolling in.
        rollingAnimator?.end()
        setNewMessage(newWorking, chatMessage, systemMessage)
        // Order matters here: playBackAnimation reads working before the swap, so it acts on the
        // view that just left.
        playRollingAnimation {
            playBackAnimation()
            newWorking = working
            working = 1 - working
        }
    }

    private fun setNewMessage(index: Int, chatMessage: ChatMessage? = null, systemMessage: SystemMessageChatModel? = null) {
        if (PatchProxy.proxy(arrayOf(index, chatMessage, systemMessage), this, changeQuickRedirect, false, 22359, arrayOf(
                Int::class.java, ChatMessage::class.java, SystemMessageChatModel::class.java), Void.TYPE).isSupported) {
            return
        }
        // All three children are hidden first so nothing from the message this view last showed
        // stays visible.
        tvSystemContents[index].visibility = View.GONE
        ivAvatars[index].visibility = View.GONE
        tvContents[index].visibility = View.GONE

        // A non-null chatMessage wins and systemMessage is then ignored; with both null the
        // welcome string is shown as a system line.
        if (chatMessage != null) {
            // msgType 2 is shown as a system message
            if (chatMessage.msgType != 2) {
                ivAvatars[index].visibility = View.VISIBLE
                tvContents[index].visibility = View.VISIBLE
                tvContents[index].text = chatMessage.content
                loadFromNetwork(ivAvatars[index], chatMessage.user.userAvatar)
            } else {
                tvSystemContents[index].visibility = View.VISIBLE
                tvSystemContents[index].text = chatMessage.content
            }
        } else {
            tvSystemContents[index].visibility = View.VISIBLE
            tvSystemContents[index].text = systemMessage?.content ?: AppContextProvider.getString(R.string.classroom_notice_welcom)
        }
    }


    private fun playRollingAnimation(then: () -> Unit) {
        if (PatchProxy.proxy(arrayOf(then), this, changeQuickRedirect, false, 22361, arrayOf(Function0::class.java),
                Void.TYPE).isSupported) {
            return
        }
        // Heights are read now; a view not laid out yet has height 0, so its slide moves nothing
        // and only the fade is seen.
        val alphaHide = ObjectAnimator.ofFloat(rollingViews[working], "alpha", 1f, 0f).apply {
            interpolator = LinearInterpolator()
        }
        val translateHide = TranslateAnimator()
            .target(rollingViews[working])
            .interpolator(ClassRoomAnim.CUBIC_MESSAGE_MOVE)
            .toOffset(0, -rollingViews[working].height.toFloat())

        val alphaShow = ObjectAnimator.ofFloat(rollingViews[newWorking], "alpha", 0f, 1f).apply {
            interpolator = LinearInterpolator()
        }
        val translateShow = TranslateAnimator()
            .target(rollingViews[newWorking])
            .interpolator(ClassRoomAnim.CUBIC_MESSAGE_MOVE)
            .fromOffset(0, rollingViews[newWorking].height.toFloat())

        AnimatorSet().apply {
            // The set's duration overrides each child's, so all four animations run together for
            // 300 ms.
            duration = 300
            play(alphaHide).with(translateHide.animator).with(alphaShow).with(translateShow.animator)
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                // Also reached when updateChatBox calls end(), which is what lets the next message
                // rely on the indices having swapped.
                override fun onAnimationEnd(animation: Animator?) {
                    rollingAnimator = null
                    then.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {

                }

                override fun onAnimationStart(animation: Animator?) {

                }
            })
        }.also { rollingAnimator = it }.start()
    }

    private fun playBackAnimation() {
        if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 22362, arrayOf(),
                Void.TYPE).isSupported) {
            return
        }
        // The departed view keeps alpha 0 from alphaHide, so this 10 ms move from one view height
        // below runs unseen; the next roll fades it back in from 0.
        TranslateAnimator()
            .target(rollingViews[working])
            .duration(10)
            .interpolator(ClassRoomAnim.CUBIC_MESSAGE_MOVE)
            .fromOffset(0, rollingViews[working].height.toFloat())
            .start()

    }
}
