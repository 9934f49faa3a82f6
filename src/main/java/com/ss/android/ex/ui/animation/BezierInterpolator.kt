package com.ss.android.ex.ui.animation

/**
 * Cubic bezier timing curve given by its two control points (as in CSS cubic-bezier); the action
 * sheet's interpolator computes it.
 */
typealias BezierInterpolator = com.ss.android.ex.component.widget.actionsheet.animation.BezierInterpolator
