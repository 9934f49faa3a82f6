/*
 * Keeps one shared BezierInterpolator that SlideAnimator uses for easing.
 */
package com.ss.android.ex.component.widget.actionsheet.animation

object InterpolatorHolder {
  // default animation curve
  private val interpolator = BezierInterpolator(19)

  fun getInterpolator() = interpolator
}
