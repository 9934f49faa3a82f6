package com.ss.android.ex.component.widget.evaluator;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point along the quadratic Bézier curve from the start value to the end value that
 * bends towards the control point.
 */
public class BezierPointEvaluator implements TypeEvaluator<PointF> {
    private final PointF control;

    public BezierPointEvaluator(PointF control) {
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        // B(t) = (1-t)^2 * P0 + 2t(1-t) * P1 + t^2 * P2
        float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        return new PointF(x, y);
    }
}
