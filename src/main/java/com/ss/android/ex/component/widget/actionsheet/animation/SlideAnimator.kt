/*
 * Animates a view's translationY as a fraction of its own measured height, moving from startY to
 * endY over 400 ms with the shared interpolator. show() skips hidden views and notifies listeners
 * at once. Otherwise it starts right away if the view is measured, or waits for the next layout
 * pass and then attaches the translation updater and starts.
 */
package com.ss.android.ex.component.widget.actionsheet.animation

import android.view.View
import android.animation.ValueAnimator

class SlideAnimator(
  private val startY: Float,
  private val endY: Float
) :
  ValueAnimator() {

  private var target: View? = null

  init {
    duration = 400L
    interpolator = InterpolatorHolder.getInterpolator()
    setFloatValues(startY, endY)
  }

  fun show(view: View) {
    if (view.visibility == View.GONE || view.visibility == View.INVISIBLE) {
      // Listeners still receive onAnimationEnd, so callers that chain work on completion carry on
      // even though nothing moves.
      listeners?.forEach {
        it.onAnimationEnd(this)
      }
      return
    }
    target = view
    target?.apply {
      // not measured yet: wait for the layout pass before animating
      if (measuredHeight == 0 || measuredWidth == 0) {
        addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
          override fun onLayoutChange(
            v: View?,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
          ) {
            // One-shot: removing itself keeps later layouts from adding more updaters and
            // restarting the animation.
            target?.removeOnLayoutChangeListener(this)
            addTranslationUpdater(view.measuredHeight)
            start()
          }
        })
      } else {
        addTranslationUpdater(view.measuredHeight)
        start()
      }
    }
  }

  private fun addTranslationUpdater(height: Int) {
    addUpdateListener {
      val value = (it.animatedValue as Float)
      // startY and endY are fractions of height: with height 600 and value 0.5, translationY
      // becomes 300.
      val translationY = height * value
      target?.translationY = translationY
    }
  }
}
