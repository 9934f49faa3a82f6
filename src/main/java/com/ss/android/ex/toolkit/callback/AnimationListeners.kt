/*
 * Provides AnimationListenerAdapter, which gives onAnimationEnd and onAnimationRepeat empty bodies
 * so subclasses need implement only onAnimationStart, the one AnimationListener method left
 * abstract.
 */
package com.ss.android.ex.toolkit.callback

import android.view.animation.Animation
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

/**
 * Animation listener helpers
 */
interface AnimationListeners {
    abstract class AnimationListenerAdapter : Animation.AnimationListener {
        /**
         * Apart from the PatchProxy check these bodies do nothing, so overriding them needs no
         * super call.
         */
        override fun onAnimationEnd(animation: Animation) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeRedirect, false, 25885).isSupported) {
                return
            }
        }

        override fun onAnimationRepeat(animation: Animation) {
            if (PatchProxy.proxy(arrayOf(animation), this, changeRedirect, false, 25886).isSupported) {
                return
            }
        }

        companion object {
            @JvmField
            var changeRedirect: ChangeQuickRedirect? = null
        }
    }
}
