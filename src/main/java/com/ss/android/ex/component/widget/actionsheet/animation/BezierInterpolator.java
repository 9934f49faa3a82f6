package com.ss.android.ex.component.widget.actionsheet.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Cubic Bezier timing curve from (0,0) to (1,1). startPoint and endPoint are the two inner control
 * points. getInterpolation treats time as x, solves for the curve parameter t, and returns y at
 * that t.
 */
public class BezierInterpolator implements Interpolator {
    public static ChangeQuickRedirect patchRedirect;

    protected PointF coefficientA = new PointF();
    protected PointF coefficientB = new PointF();
    protected PointF coefficientC = new PointF();

    protected PointF startPoint;
    protected PointF endPoint;

    /**
     * Creates a new instance of <code>BezierInterpolator</code> given two
     * points.
     * @param startPoint the starting point coordinate
     * @param endPoint the ending point coordinate
     * @throws IllegalArgumentException if startPoint x value or endPoint x value
     * is not in the range [0,1]
     */
    public BezierInterpolator(PointF startPoint, PointF endPoint)
            throws IllegalArgumentException {

        // Only x is range-checked. Keeping x in [0,1] keeps x rising with t, so each time maps to
        // one output. y may leave [0,1], which lets a curve overshoot. A null point fails here
        // with NullPointerException.
        if (startPoint.x < 0 || startPoint.x > 1) {
            throw new IllegalArgumentException(
                    "startX value must be in the range [0, 1]");
        }
        if (endPoint.x < 0 || endPoint.x > 1) {
            throw new IllegalArgumentException(
                    "endX value must be in the range [0, 1]");
        }

        // The points are kept by reference and the coefficients are recomputed from them on every
        // sample. Changing a passed PointF later changes the curve and skips this range check.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    /**
     * Creates a new instance of <code>BezierInterpolator</code> given four values.
     * @param startX the x coordinate of the starting point
     * @param startY the y coordinate of the starting point
     * @param endX the x coordinate of the ending point
     * @param endY the y coordinate of the ending point
     */
    public BezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    /**
     * Creates a new instance of <code>BezierInterpolator</code> given four values.
     * @param startX the x coordinate of the starting point
     * @param startY the y coordinate of the starting point
     * @param endX the x coordinate of the ending point
     * @param endY the y coordinate of the ending point
     */
    public BezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float)startX, (float)startY, (float)endX, (float)endY);
    }

    /**
     * Creates a new instance of <code>BezierInterpolator</code> using the preset.
     *
     * @param preset the preset
     */
    public BezierInterpolator(int preset){
        // A preset number with no case, such as 19, gets the default curve.
        this(getPresetValues(preset)[0], getPresetValues(preset)[1], getPresetValues(preset)[2], getPresetValues(preset)[3]);
    }
    /**
     * Creates a new instance of <code>BezierInterpolator</code> using the default curve.
     */
    public BezierInterpolator(){
        this(getPresetValues(19)[0], getPresetValues(19)[1], getPresetValues(19)[2], getPresetValues(19)[3]);
    }

    @Override
    public float getInterpolation(float time) {
        // When the patch redirect handles the call, its result is returned and the curve is not
        // evaluated.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(time)}, this, patchRedirect, false, 24080);
        if (result.isSupported) {
            return (float) result.result;
        }
        return sampleCurveY(solveCurveX(time));
    }

    public float sampleCurveY(float t){
        // `ay t^3 + `by t^2 + `cy t
        coefficientC.y = 3.0f * startPoint.y;
        coefficientB.y = 3.0f * (endPoint.y - startPoint.y) - coefficientC.y;
        coefficientA.y = 1.0f - coefficientC.y - coefficientB.y;
        return ((coefficientA.y * t + coefficientB.y) * t + coefficientC.y) * t;
    }

    public float solveCurveX(float x) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(x)}, this, patchRedirect, false, 24081);
        if (result.isSupported) {
            return (float) result.result;
        }
        // Newton's method starts from t = x. It stops once x(t) is within 1E-3 of the target or
        // after at most 13 steps. If it has not converged by then, the last estimate is returned.
        float t2 = x;
        float derivative;
        float x2;

        // Newton's method iterations
        for (int i = 1; i < 14; i++) {
            x2 = sampleCurveX(t2) - x;
            if (Math.abs(x2) < 1E-3) {
                return t2;
            }
            // This must follow sampleCurveX, which fills the x coefficients read here. On a fresh
            // instance they are still zero.
            derivative = sampleCurveDerivativeX(t2);
            t2 -= x2 / derivative;
        }

        return t2;
    }

    private float sampleCurveDerivativeX(float t) {
        return coefficientC.x + (2.0f * coefficientB.x + 3.0f * coefficientA.x * t) * t;
    }

    private float sampleCurveX(float t) {
        // `ax t^3 + `bx t^2 + `cx t
        coefficientC.x = 3.0f * startPoint.x;
        coefficientB.x = 3.0f * (endPoint.x - startPoint.x) - coefficientC.x;
        coefficientA.x = 1.0f - coefficientC.x - coefficientB.x;
        return ((coefficientA.x * t + coefficientB.x) * t + coefficientC.x) * t;
    }


    // Control point presets; unknown presets fall back to the default curve
    public static float[] getPresetValues(int preset){
        switch (preset) {
            case 0:
                // 匀速
                return (float[]) new float[]{0.0f, 0.0f, 1.0f, 1.0f};
            case 1:
                return (float[]) new float[]{0.47f, 0.0f, 0.745f, 0.715f};
            case 2:
                return (float[]) new float[]{0.39f, 0.575f, 0.565f, 1.0f};
            case 3:
                return (float[]) new float[]{0.445f, 0.05f, 0.55f, 0.95f};
            case 4:
                return (float[]) new float[]{0.26f, 0, 0.6f, 0.2f};
            case 5:
                return (float[]) new float[]{0.4f, 0.8f, 0.74f, 1};
            case 6:
                return (float[]) new float[]{0.48f, 0.04f, 0.52f, 0.96f};
            case 7:
                return (float[]) new float[]{0.4f, 0.0f, 0.68f, 0.06f};
            case 8:
                return (float[]) new float[]{0.32f, 0.94f, 0.6f, 1};
            case 9:
                return (float[]) new float[]{0.66f, 0.0f, 0.34f, 1.0f};
            case 10:
                return (float[]) new float[]{0.52f, 0.0f, 0.74f, 0.0f};
            case 11:
                return (float[]) new float[]{0.26f, 1f, 0.48f, 1};
            case 12:
                return (float[]) new float[]{0.76f, 0f, 0.24f, 1f};
            case 13:
                return (float[]) new float[]{0.64f, 0f, 0.78f, 0f};
            case 14:
                return (float[]) new float[]{0.22f, 1f, 0.36f, 1f};
            case 15:
                return (float[]) new float[]{0.84f, 0f, 0.16f, 1f};
            case 16:
                return (float[]) new float[]{0.66f, 0.0f, 0.86f, 0f};
            case 17:
                return (float[]) new float[]{0.14f, 1.0f, 0.34f, 1f};
            case 18:
                return (float[]) new float[]{0.9f, 0.0f, 0.1f, 1f};
        }
        // Default curve, also used by the no-argument constructor through preset 19.
        return (float[]) new float[]{0.15f, 0.12f, 0.0f, 1.0f};
    }
}
