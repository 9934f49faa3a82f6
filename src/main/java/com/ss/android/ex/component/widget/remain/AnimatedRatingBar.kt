/*
 * Turns each rating change into a staggered pulse over the leading star views, then hands the new
 * value on to the caller's listener. setOnRatingChangeListener stores the caller's listener and
 * registers its own lambda with the parent. That lambda compares the new value with the last
 * rating it saw and runs animateStars only when it differs. It then forwards the value in every
 * case. animateStars posts one AnimationStarter per star, so the pulses start one after another.
 */
package com.ss.android.ex.component.widget.remain

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.core.view.animation.PathInterpolatorCompat
import com.hedgehog.ratingbar.RatingBar
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class AnimatedRatingBar constructor(context: Context?, attrs: AttributeSet?) : RatingBar(context, attrs) {
    /**
     * Last rating seen by the wrapper lambda; it starts at 0, so a first change to 0 plays no
     * animation.
     */
    private var rating = 0f
    private var ratingChangeListener: RatingBar.a? = null

    override fun setOnRatingChangeListener(onRatingChangeListener: RatingBar.a) {
        if (PatchProxy.proxy(arrayOf<Any?>(onRatingChangeListener), this, changeQuickRedirect, false, 24446).isSupported) {
            return
        }
        ratingChangeListener = onRatingChangeListener
        // The parent only ever sees this wrapper; the caller's listener is reached through the
        // stored field after the animation is queued.
        super.setOnRatingChangeListener { rating ->
            if (PatchProxy.proxy(arrayOf<Any?>(rating), this, changeQuickRedirect, false, 24452).isSupported) {
                return@setOnRatingChangeListener
            }

            if (this@AnimatedRatingBar.rating != rating) {
                // toInt truncates, so a rating of 3.5 pulses only the first 3 children.
                animateStars(rating.toInt())
                this@AnimatedRatingBar.rating = rating
            }
            ratingChangeListener!!.a(rating)
        }
    }

    private fun animateStars(stars: Int) {
        if (PatchProxy.proxy(arrayOf<Any?>(stars), this, changeQuickRedirect, false, 24447).isSupported) {
            return
        }
        // Stagger between stars: child i starts after i * 100 ms, so with 3 stars the pulses begin
        // at 0, 100 and 200 ms.
        val offset: Long = 100

        for (i in 0 until stars) {
            val scaleAnimation = ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f)
            scaleAnimation.duration = 200
            // REVERSE with one repeat scales about the centre up to 1.2 over 200 ms and back to
            // 1.0 over another 200 ms, so each pulse lasts 400 ms.
            scaleAnimation.repeatMode = Animation.REVERSE
            scaleAnimation.repeatCount = 1
            // Cubic Bezier control points giving an ease-in-out curve.
            scaleAnimation.interpolator = PathInterpolatorCompat.create(0.42f, 0f, 0.58f, 1f)

            val view = getChildAt(i)

            view.postDelayed(AnimationStarter(view, scaleAnimation), i * offset)
        }
    }

    /**
     * Runnable that starts the prepared animation on its view once the posted delay runs out.
     */
    private class AnimationStarter constructor(private val view: View, private val animation: ScaleAnimation) : Runnable {

        override fun run() {
            if (PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 24451).isSupported) {
                return
            }
            view.startAnimation(animation)
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
