/*
 * Builds and runs one translation animation on one view through chained setters. Each setter
 * configures a shared ObjectAnimator and returns the same builder. A typical chain calls target
 * first, because computeOffset reads that view's on-screen rectangle. It then calls fromOffset or
 * toOffset, which pick translationX or translationY and the start and end values, then optional
 * interpolator, duration and listener, and finally start. Every public method first calls
 * PatchProxy with its own fixed id; when the result is supported, that result is returned and the
 * local body is skipped.
 */
package com.ss.android.ex.ui.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.graphics.Rect
import android.view.View
import android.view.animation.Interpolator
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class TranslateAnimator {

    companion object {
        @JvmField
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Created eagerly so the setters can run in any order; callers can read it but cannot replace
     * it.
     */
    var animator: ObjectAnimator? = ObjectAnimator()
        private set

    private var targetView: View? = null

    fun target(view: View): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(view), this, patchRedirect, false, 26342)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            // Stored so computeOffset can measure the view; the animator gets the same view as its
            // target.
            targetView = view
            animator?.target = view
            return this
        }
    }

    fun property(property: String): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(property), this, patchRedirect, false, 26343)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            animator?.propertyName = property
            return this
        }
    }

    fun values(vararg values: Float): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(values), this, patchRedirect, false, 26344)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            animator?.setFloatValues(*values)
            return this
        }
    }

    fun fromOffset(where: Int, offset: Float?) : TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(where, offset), this, patchRedirect, false, 26345)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            // The property is set before the values, so the view moves from the offset back to its
            // resting position 0. A null offset falls back to a distance measured from the view's
            // visible rectangle.
            property(propertyFor(where))
            if (offset == null
                || values(offset, 0f) == null) {
                values(computeOffset(where, true), 0f)
            }
            return this
        }
    }

    fun toOffset(where: Int, offset: Float?): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(where, offset), this, patchRedirect, false, 26347)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            // Mirrors fromOffset: animates from the resting position 0 out to the offset, with the
            // same fallback when the offset is null.
            property(propertyFor(where))
            if (offset == null
                || values(0f, offset) == null) {
                values(0f, computeOffset(where, false))
            }
            return this
        }
    }

    private fun computeOffset(where: Int, fromOffset: Boolean): Float {
        // The boolean is passed to the proxy as the byte 1 or 0.
        val result = PatchProxy.proxy(arrayOf<Any?>(where, if (fromOffset) 1.toByte() else 0.toByte()), this, patchRedirect, false, 26349)
        if (result.isSupported) {//方法支持
            return result.result as Float
        } else {
            val rect = Rect()
            targetView?.getGlobalVisibleRect(rect)

            val offset: Int
            // Example for a view visible between top 100 and bottom 300: where 0 gives 300 when
            // entering and -300 when leaving, and where 1 gives 100 entering and 300 leaving.
            // Cases 2 and 3 do the same with right and left. Any other where, or a view that was
            // never set, gives 0, so the fallback animates from 0 to 0.
            when (where) {
                0 -> offset = if (fromOffset) rect.bottom else -rect.bottom
                1 -> offset = if (fromOffset) rect.top else rect.bottom
                2 -> offset = if (fromOffset) rect.right else -rect.right
                3 -> offset = if (fromOffset) rect.left else rect.right
                else -> offset = 0
            }
            return offset.toFloat()
        }
    }

    fun interpolator(interpolator: Interpolator): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(interpolator), this, patchRedirect, false, 26350)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            animator?.interpolator = interpolator
            return this
        }
    }

    fun duration(duration: Long): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(duration), this, patchRedirect, false, 26351)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            animator?.duration = duration
            return this
        }
    }

    fun listener(listener: Animator.AnimatorListener): TranslateAnimator {
        val result = PatchProxy.proxy(arrayOf<Any?>(listener), this, patchRedirect, false, 26352)
        if (result.isSupported) {//方法支持
            return result.result as TranslateAnimator
        } else {
            // Listeners accumulate: each call adds one more and keeps the earlier ones.
            animator?.addListener(listener)
            return this
        }
    }

    fun start() {
        // start returns nothing, so when the proxy supports the call it just returns without
        // starting the animator.
        if (PatchProxy.proxy(arrayOf<Any?>(), this, patchRedirect, false, 26354).isSupported) {//方法支持
            return
        } else {
            animator?.start()
        }
    }

    // directions 2 and 3 move horizontally, all others vertically
    private fun propertyFor(where: Int): String {
        return if (where != 2 && where != 3) "translationY" else "translationX"
    }
}
