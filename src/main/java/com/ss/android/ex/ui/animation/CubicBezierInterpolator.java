package com.ss.android.ex.ui.animation;

/**
 * Cubic bezier timing curve given by its two control points; DEFAULT is the CSS "ease" curve.
 */
public class CubicBezierInterpolator extends com.ss.android.ex.component.widget.actionsheet.animation.BezierInterpolator {

    public static final CubicBezierInterpolator DEFAULT = new CubicBezierInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        super(startX, startY, endX, endY);
    }
}
