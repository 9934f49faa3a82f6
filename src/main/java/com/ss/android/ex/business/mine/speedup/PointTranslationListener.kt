/*
 * Moves a view along the PointF values of a ValueAnimator by setting its translation to each
 * point's offset from the start point; flyToHome uses it for the dialog's flight to the home tab.
 */
package com.ss.android.ex.business.mine.speedup

import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View

internal class PointTranslationListener(private val animator: ValueAnimator,
                                        private val view: View,
                                        private val startPoint: PointF) :
        ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // Reads the value from the animator given at construction, not from the callback argument.
        val point = animator.animatedValue as PointF
        view.translationX = point.x - startPoint.x
        view.translationY = point.y - startPoint.y
    }

}
