/*
 * Binds a received chat message into a list row: an avatar picked by user role, the sender name, a
 * relative time, and the message text, which can end in a tappable translate icon. Tapping the
 * icon plays a loading animation in the text and sends the emoji-masked content to
 * ClassRoomChatManager for translation. The result is stored on the model, and if the row still
 * shows that model, the translation area is filled and slides in. boundModel records which model
 * the row shows, so a translation that arrives after the row is reused for another message does
 * not overwrite it.
 */
package com.ss.android.ex.classroom.chat

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.ss.android.classroom.base.lifecycle.ExAutoDisposable
import com.ss.android.ex.classroom.R
import com.ss.android.ex.classroom.chat.model.LeftChatModel
import com.ss.android.ex.classroom.chat.widget.TranslateClickableSpan
import com.ss.android.ex.classroom.util.ClassRoomAnim
import com.ss.android.ex.classroom.util.ClassRoomDateUtil
import com.ss.android.ex.ui.ExViewUtil
import com.ss.android.ex.ui.emoji.EmojiFilter
import com.ss.android.ex.ui.emoji.EmojiSpan2
import com.ss.android.ex.ui.image.loadFromNetworkWithPlaceholder

/**
 * When disableTranslate is true, no translate icon is appended, so no translation can be requested
 * from this row.
 */
internal class LeftChatViewHolder(view: View,
                                  val context:Context,
                                  val disableTranslate: Boolean = false,
                                  val chatDialogListener:ClassRoomChatDialog.ChatDialogListener,
                                  autoDisposable: ExAutoDisposable):
        ChatViewHolder<LeftChatModel>(view) {
    private val ivAvatar:ImageView = view.findViewById(R.id.ivAvatar)
    private val tvName:TextView = view.findViewById(R.id.tvName)
    private val tvContentTrans:TextView = view.findViewById(R.id.tvContentTrans)
    private val vDivider:View = view.findViewById(R.id.vDivider)
    private val llTranslate:View = view.findViewById(R.id.llTranslate)
    private val tvTime:TextView = view.findViewById(R.id.tvTime)
    /**
     * The tap handler reads this property when the tap happens, so a value assigned after binding
     * is the one passed to the translate request.
     */
    var autoDisposable: ExAutoDisposable = autoDisposable
    /**
     * The model from the latest reset, compared by identity in the translation callback.
     */
    private var boundModel: LeftChatModel? = null
    /**
     * The handler from the latest tap, stopped when the row is bound to a different model.
     */
    private var loadingHandler: ChatTransLoadingSpanHandler? = null


    override fun reset(model: LeftChatModel) {
        // Rebinding the same model keeps a running loading animation. A different model stops it,
        // because tvContent now belongs to another message.
        if (boundModel !== model) {
            loadingHandler?.stop()
        }
        super.reset(model)
        boundModel = model
        // Role 1 maps to the teacher drawable, 2 to the student drawable, and any other value to
        // the remaining icon, which is passed to the network image load.
        val resId = when(model.userRole) {
            1 -> R.drawable.avatar_icon_teacher
            2 -> R.drawable.avatar_icon_student
            else -> R.drawable.avatar_icon_it
        }
        loadFromNetworkWithPlaceholder(ivAvatar, model.avatar, resId)
        tvName.text = model.name
        // Multiplying by the Long 1000L turns seconds into milliseconds in Long arithmetic, so 90
        // becomes 90000.
        tvTime.text = ClassRoomDateUtil.getRelativeTimeSpanString(context, model.time * 1000L)
        // The translation area stays hidden unless a stored translation exists or the enter
        // animation starts.
        llTranslate.visibility = View.GONE

        // The three trailing spaces separate the text from the icon. The loading handler receives
        // the same padded string.
        val content = "${model.content}   "
        val clickListener = TranslateClickableSpan(object : TranslateClickableSpan.SpanClickListener{
            override fun onSpanClick() {
                chatDialogListener.onClickMsgTranslate()
                val loadingSpanHandler = ChatTransLoadingSpanHandler(context, content, tvContent)
                loadingHandler = loadingSpanHandler
                loadingSpanHandler.start()
                // With the movement method cleared, the span takes no more taps while the request
                // runs. The next reset sets it again.
                tvContent.movementMethod = null
                // Emojis are masked under msgId before sending, and the result is restored with
                // the same msgId.
                ClassRoomChatManager.translate(
                    EmojiFilter.maskEmojis(model.msgId, model.content),
                    object: ClassRoomChatManager.TranslateListener {
                        override fun translated(resultText: String) {
                            // The translation is stored even if the row was reused, so a later
                            // reset of this model shows it through the branch below.
                            model.translatedContent = EmojiFilter.restoreEmojis(model.msgId, resultText)
                            if (boundModel !== model) {
                                loadingSpanHandler.stop()
                                return
                            }
                            tvContentTrans.text = model.translatedContent
                            // Plain content replaces the loading text and the icon.
                            tvContent.text = model.content
                            loadingSpanHandler.stop()
                            // The measured height of the translated text sets how far the area
                            // slides.
                            playTranslateEnterAnimation(getTranslateLayoutHeight(model.translatedContent ?: ""))
                        }
                    }, autoDisposable)

            }
        })

        // A translation already exists, so both texts are shown and no icon is added.
        if (!TextUtils.isEmpty(model.translatedContent)) {
            tvContent.text = model.content
            tvContentTrans.text = model.translatedContent
            llTranslate.visibility = View.VISIBLE
        } else {
            if (EmojiFilter.isOnlyEmojis(model.content) || disableTranslate) {
                tvContent.text = model.content
            } else {
                val imageSpan = EmojiSpan2(context, R.drawable.btn_translate)
                tvContent.text = getTranslateSpannable(content, imageSpan, clickListener)
            }
            // LinkMovementMethod is needed for the ClickableSpan on the icon to receive taps.
            tvContent.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * For example, "Hi   " has length 5, so "icon" fills 5..9 and both spans cover that range.
     */
    private fun getTranslateSpannable(content: String, imageSpan: ImageSpan, clickableSpan: ClickableSpan): SpannableStringBuilder {
        // "icon" is placeholder text that the image and click spans cover
        return SpannableStringBuilder(content).apply {
            append("icon")
            setSpan(imageSpan, content.length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            setSpan(clickableSpan, content.length, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
    }

    private fun playTranslateEnterAnimation(height: Int) {
        val alphaAnimator = ObjectAnimator.ofFloat(llTranslate, "alpha", 0f, 1f).apply {
            interpolator = LinearInterpolator()
        }
        // The area starts one layout height above its place and moves to 0 while fading in
        // linearly, both over 300 ms.
        val moveAnimator = ObjectAnimator.ofFloat(llTranslate, "translationY", 0f - height.toFloat(), 0f).apply {
            interpolator = ClassRoomAnim.CUBIC_MESSAGE_MOVE
        }

        AnimatorSet().apply {
            play(alphaAnimator).with(moveAnimator)
            duration = 300
            addListener(object: Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                // Visibility turns on only once the animation starts, after alpha has been set to
                // 0.
                override fun onAnimationStart(animation: Animator?) {
                    llTranslate.visibility = View.VISIBLE
                }
            })
            start()
        }
    }

    private fun getTranslateLayoutHeight(text: String): Int {
        // The text height is measured against tvContentTrans, and 21dp is added, converted to
        // rounded pixels.
        return ExViewUtil.measureTextHeight(tvContentTrans, text) + ExViewUtil.dpToPxRounded(context, 21f)
    }

}
