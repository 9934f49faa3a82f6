/*
 * Plays the two classroom gift effects. The first overload adds a gift image centered in a
 * ConstraintLayout and grows it. In a second timed AnimatorSet it shrinks the image and moves it
 * onto a target view, then removes it at the end. The second overload inflates a Lottie overlay
 * with the sender's name and avatar. It uses the Lottie start, progress and end callbacks to run
 * the enter and exit animators built by the private helpers and to take the overlay away again.
 * Both forward events to an optional caller listener.
 */
package com.ss.android.ex.classroom.util

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.ss.android.classroom.base.media.sound.ToneSoundPlayer
import com.ss.android.ex.classroom.R
import com.ss.android.ex.ui.ExViewUtil
import com.ss.android.ex.ui.animation.CubicBezierInterpolator
import com.ss.android.ex.ui.image.ImageLoader

object ClassRoomAnim {

    /**
     * Stage lengths in milliseconds for the two-stage gift flight. The setter is private, so only
     * this object can change them, and the full flight lasts 1000 + 1500 = 2500 ms.
     */
    var FIRST_STAGE_DURATION: Long = 1000
        private set
    var SECOND_STAGE_DURATION: Long = 1500
        private set

    val CUBIC_MESSAGE_MOVE = CubicBezierInterpolator(0.32f, 0.94f, 0.6f, 1.0f)
    /**
     * Easing shared by the text scale and slide in both the enter and the exit animators of the
     * Lottie gift.
     */
    private val BEZIER_IN_OUT = CubicBezierInterpolator(0.15f, 0.12f, 0.00f, 1.00f)

    /**
     * 展示上课界面的礼物动画
     */
    fun showOneGiftAnimation(context: Context, rootView: ConstraintLayout, @DrawableRes giftRes: Int,
                             targetView: View, animationListener: Animator.AnimatorListener?) {
        // A new image is created on each call and nothing guards against overlap, so several
        // flights can run in the same root at once.
        val giftImg = ImageView(context)
        giftImg.scaleType = ImageView.ScaleType.FIT_XY
        giftImg.adjustViewBounds = true
        giftImg.setImageResource(giftRes)
        // The image takes the target's current pixel size, so the target must already be laid out.
        // The four parent constraints center the image in rootView.
        val lp = ConstraintLayout.LayoutParams(targetView.width, targetView.height)
        lp.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        lp.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        lp.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        lp.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        giftImg.layoutParams = lp
        rootView.addView(giftImg)

        // Offsets are taken between centers in window coordinates, so the translation below
        // carries the centered image onto the target's center. Example: a target at x=100 with
        // width 40 gives avatarX=120, and a root at x=0 with width 1000 gives parentX=500, so
        // xOffset=-380.
        val avatarLocation = IntArray(2)
        targetView.getLocationInWindow(avatarLocation)
        val avatarX = avatarLocation[0] + targetView.width / 2

        val rootLocation = IntArray(2)
        rootView.getLocationInWindow(rootLocation)
        val parentX = rootLocation[0] + rootView.width / 2

        val xOffset = avatarX - parentX

        val avatarY = avatarLocation[1] + targetView.height / 2
        val parentY = rootLocation[1] + rootView.height / 2
        val yOffset = avatarY - parentY


        // Stage one grows the image from 2x to 5x in place. Stage two shrinks it from 5x back to
        // 1x while moving it onto the target, so it ends at the target's own size and position.
        val firstGiftImgAnimatorX = ObjectAnimator.ofFloat(giftImg, "scaleX", 2f, 5f)
        val firstGiftImgAnimatorY = ObjectAnimator.ofFloat(giftImg, "scaleY", 2f, 5f)
        val secondGiftImgAnimatorX = ObjectAnimator.ofFloat(giftImg, "scaleX", 5f, 1f)
        val secondGiftImgAnimatorY = ObjectAnimator.ofFloat(giftImg, "scaleY", 5f, 1f)
        val giftImgAnimatorOffsetX = ObjectAnimator.ofFloat(giftImg, "translationX", 0f, xOffset.toFloat())
        val giftImgAnimatorOffsetY = ObjectAnimator.ofFloat(giftImg, "translationY", 0f, yOffset.toFloat())

        val setAnimator1 = AnimatorSet()
        setAnimator1.play(firstGiftImgAnimatorX).with(firstGiftImgAnimatorY)
        setAnimator1.duration = FIRST_STAGE_DURATION
        val setAnimator2 = AnimatorSet()
        setAnimator2.playTogether(secondGiftImgAnimatorX, secondGiftImgAnimatorY,
                giftImgAnimatorOffsetX, giftImgAnimatorOffsetY)
        setAnimator2.duration = SECOND_STAGE_DURATION

        val setAnimatorTotal = AnimatorSet()
        // Stage one runs to completion before stage two starts.
        setAnimatorTotal.play(setAnimator1).before(setAnimator2)

        // Removes the image when the whole sequence ends. An Animator cancel also reports an end,
        // so the image is removed on cancel too.
        setAnimatorTotal.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                giftImg.clearAnimation()
                giftImg.visibility = View.GONE
                rootView.removeView(giftImg)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        // The caller's listener is added after the cleanup listener.
        if (animationListener != null) {
            setAnimatorTotal.addListener(animationListener)
        }
        setAnimatorTotal.start()
    }

    /**
     * 显示单次的礼物
     */
    fun showOneGiftAnimation(userName: String?, userAvatar: String?, rootView: ViewGroup, animationListener: Animator.AnimatorListener?) {
        val context = rootView.context
        // Only one overlay can show at a time. While the inflated root is still in rootView, a new
        // call returns without showing anything. The end callback removes the overlay, so a later
        // call can inflate it again.
        if (rootView.findViewById<View>(R.id.classroomGiftAnimationRoot) == null) {
            LayoutInflater.from(context).inflate(R.layout.layout_classroom_gift_animation, rootView, true)
            rootView.findViewById<View>(R.id.classroomGiftAnimationRoot)?.apply {
                val viewBg = this.findViewById<View>(R.id.viewBg)
                val llTextContainer = this.findViewById<View>(R.id.llTextContainer)

                val laGiftAnimation = this.findViewById<LottieAnimationView>(R.id.laGiftAnimation)
                val ivUserAvatar = this.findViewById<ImageView>(R.id.ivUserAvatar)
                val tvUserName = this.findViewById<TextView>(R.id.tvUserName)
                // A null name shows as empty text, and a null avatar leaves the image view as
                // inflated.
                tvUserName.text = userName ?: ""
                if (userAvatar != null) {
                    // The avatar is requested at 40 dp converted to rounded pixels.
                    ImageLoader.with(ivUserAvatar).load(userAvatar).size(ExViewUtil.dpToPxRounded(context, 40f))
                        .into(ivUserAvatar)
                }
                // Stops any playback on the freshly inflated Lottie view before the listeners
                // below are attached.
                laGiftAnimation.cancelAnimation()
                // Every Lottie callback is forwarded to the caller's listener. In addition, start
                // reveals the overlay and plays the enter animation and tone, and end removes the
                // overlay.
                laGiftAnimation.addAnimatorListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                        animationListener?.onAnimationRepeat(animation)
                    }

                    override fun onAnimationEnd(animation: Animator?) {
                        // this@apply is the inflated overlay root, not the listener object.
                        rootView.removeView(this@apply)
                        animationListener?.onAnimationEnd(animation)
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                        animationListener?.onAnimationCancel(animation)
                    }

                    override fun onAnimationStart(animation: Animator?) {
                        this@apply.visibility = View.VISIBLE
                        createGiftEnterAnimator(viewBg, llTextContainer).start()
                        ToneSoundPlayer.instance.playSound(5)
                        animationListener?.onAnimationStart(animation)
                    }
                })
                // Starts the exit animation once, on the first frame past 75% of the Lottie
                // progress; the flag keeps later frames from starting it again. For example, with
                // a 2000 ms composition the exit begins near 1500 ms and, lasting 500 ms, ends
                // together with the Lottie.
                laGiftAnimation.addAnimatorUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    var playExitAnimator = true
                    override fun onAnimationUpdate(animation: ValueAnimator?) {
                        if (animation != null && playExitAnimator && animation.animatedFraction > 0.75f) {
                            playExitAnimator = false
                            createGiftExitAnimator(viewBg, llTextContainer).start()
                        }
                    }
                })
                laGiftAnimation.playAnimation()
            }
        }
    }

    /**
     * The background fades to 0.8 alpha and the text fades in within 100 ms. Meanwhile the text
     * grows from half size and rises 126 px into place over 300 ms, so the whole set lasts 300 ms.
     */
    private fun createGiftEnterAnimator(viewBg: View, llTextContainer: View): AnimatorSet {
        // 背景动画
        val alphaAnimatorBg = ObjectAnimator.ofFloat(viewBg, "alpha", 0f, 0.8f)
        alphaAnimatorBg.duration = 100
        alphaAnimatorBg.interpolator = LinearInterpolator()

        // 文字动画
        val alphaAnimatorText = ObjectAnimator.ofFloat(llTextContainer, "alpha", 0f, 1f)
        alphaAnimatorText.duration = 100
        alphaAnimatorText.interpolator = LinearInterpolator()

        val scaleAnimatorXText = ObjectAnimator.ofFloat(llTextContainer, "scaleX", 0.5f, 1f)
        scaleAnimatorXText.duration = 300
        scaleAnimatorXText.interpolator = BEZIER_IN_OUT

        val scaleAnimatorYText = ObjectAnimator.ofFloat(llTextContainer, "scaleY", 0.5f, 1f)
        scaleAnimatorYText.duration = 300
        scaleAnimatorYText.interpolator = BEZIER_IN_OUT

        val translateAnimatorText = ObjectAnimator.ofFloat(llTextContainer, "translationY", 126f, 0f)
        translateAnimatorText.duration = 300
        translateAnimatorText.interpolator = BEZIER_IN_OUT


        val enterAnimator = AnimatorSet()
        enterAnimator.playTogether(alphaAnimatorBg, alphaAnimatorText, scaleAnimatorXText, scaleAnimatorYText, translateAnimatorText)

        return enterAnimator
    }

    /**
     * Reverses the entrance: the background fades out, and the text grows to 1.2x and drops 50 px.
     * Translations are in pixels, not dp.
     */
    private fun createGiftExitAnimator(viewBg: View, llTextContainer: View): AnimatorSet {
        val alphaAnimatorBg = ObjectAnimator.ofFloat(viewBg, "alpha", 0.8f, 0f)
        alphaAnimatorBg.interpolator = LinearInterpolator()

        val scaleAnimatorXText = ObjectAnimator.ofFloat(llTextContainer, "scaleX", 1f, 1.2f)
        scaleAnimatorXText.interpolator = CubicBezierInterpolator.DEFAULT

        val scaleAnimatorYText = ObjectAnimator.ofFloat(llTextContainer, "scaleY", 1f, 1.2f)
        scaleAnimatorYText.interpolator = CubicBezierInterpolator.DEFAULT

        val translateAnimatorText = ObjectAnimator.ofFloat(llTextContainer, "translationY", 0f, 50f)
        translateAnimatorText.interpolator = BEZIER_IN_OUT

        val exitAnimatorSet = AnimatorSet()
        exitAnimatorSet.playTogether(alphaAnimatorBg, scaleAnimatorXText, scaleAnimatorYText, translateAnimatorText)
        // The set duration overrides each child's own duration, so all four parts run for 500 ms.
        exitAnimatorSet.duration = 500

        return exitAnimatorSet
    }
}
