/*
 * Plays a looping scan animation on a plain View. start() builds one AnimationSet the first time
 * it runs: the view slides down by the ex_scan_preview_size dimension over 2000 ms, then fades out
 * over 500 ms. The set's end listener restarts the same set while isRunning is true, so the cycle
 * repeats until stop() clears that flag and removes the animation. Every method first calls
 * PatchProxy.proxy with its own id and returns at once when the result reports isSupported.
 */
package com.ss.android.ex.business.scan.widgets

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.ss.android.ex.business.scan.R

public class ScanTranslationAnimatorView : View {

    /**
     * Created lazily on the first start and then reused by every later start and by each loop
     * restart.
     */
    private var animationSet: AnimationSet? = null
    /**
     * Volatile, so writes are visible across threads; the end listener reads it to decide whether
     * to loop again.
     */
    @Volatile
    var isRunning = false
        private set

    public constructor(context: Context?) : super(context) {
        init()
    }

    public constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    public constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21475).isSupported) {
            return
        }
        val activity = context as? Activity ?: return
    }

    private fun startScanAnimation() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21476).isSupported) {
            return
        }
        // Set before the animation starts so that the first end callback already sees looping
        // enabled.
        isRunning = true
        if (animationSet == null) {
            // Only end - start is used, so the slide distance equals the dimension in pixels
            // whatever the height is. With height 40 and a 600 px dimension, start is 40, end is
            // 640, and the view moves 600 px.
            val start = height.toFloat()
            val end =
                start  + resources.getDimensionPixelSize(R.dimen.ex_scan_preview_size)
            val animation1: Animation = TranslateAnimation(0f, 0f, 0f, end - start)
            animation1.duration = 2000
            // The fade starts at the 2000 ms offset, just as the slide ends, so one full cycle
            // lasts 2500 ms.
            val animation2: Animation = AlphaAnimation(1.0f, 0.0f)
            animation2.duration = 500
            animation2.startOffset = 2000
            // Passing false lets each child keep its own interpolator rather than share the set's.
            animationSet = AnimationSet(false).apply {
                addAnimation(animation1)
                addAnimation(animation2)
                setAnimationListener(object : Animation.AnimationListener {

                    override fun onAnimationStart(animation: Animation) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(animation),
                                this,
                                changeQuickRedirect,
                                false,
                                21482
                            ).isSupported
                        ) {
                            return
                        }
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(animation),
                                this,
                                changeQuickRedirect,
                                false,
                                21483
                            ).isSupported
                        ) {
                            return
                        }
                        // Loop the animation while the view is still running
                        if (isRunning) {
                            // The loop restarts the same set object, so no new animations or
                            // listeners are created on each cycle.
                            startAnimation(animationSet)
                        }
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                        if (PatchProxy.proxy(
                                arrayOf<Any>(animation),
                                this,
                                changeQuickRedirect,
                                false,
                                21484
                            ).isSupported
                        ) {
                            return
                        }
                    }
                })
            }
        }
        startAnimation(animationSet)
    }

    public fun start() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21478).isSupported) {
            return
        }
        startScanAnimation()
    }

    public fun stop() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 21479).isSupported) {
            return
        }
        // The flag is cleared before clearAnimation, so any end callback that follows does not
        // restart the loop.
        isRunning = false
        clearAnimation()
    }

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
