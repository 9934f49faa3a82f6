/*
 * Draws three white circles that slide back and forth along a diagonal and are largest at both
 * ends of it, with the second and third groups rotated 120 and 240 degrees about the content
 * center. Three ValueAnimators run from 0 to 1 and back forever, offset by 270 ms each. Their
 * listeners store each value in a progress field and invalidate, and onDraw turns those values
 * into position and radius. start, stop and clicks toggle a running flag, while window attach and
 * detach pause and resume the animators.
 */
package com.lanrorio.android.ui.anim;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import com.bytedance.common.utility.Logger;

/**
 * 刷新动画
 */

public class KidRefreshView extends AppCompatImageView {


    public KidRefreshView(Context context) {
        super(context);
        init();
    }

    public KidRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KidRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private int startX, startY, endX, endY;

    private Paint firstPaint;
    private Paint secondPaint;
    private Paint thirdPaint;

    private float progress1;
    private float progress2;
    private float progress3;

    private Matrix firstMatrix;
    private Matrix secondMatrix;

    private int minRadius;
    private int maxRadius;

    private ValueAnimator firstAnimator;
    private ValueAnimator secondAnimator;
    private ValueAnimator thirdAnimator;

    /**
     * Holds the requested state, not whether the animators are ticking: detaching cancels them but
     * leaves this true, so onAttachedToWindow can restart them.
     */
    private boolean running;

    public void start() {
        if (running) {
            return;
        }
        running = true;
        startAnimators();
    }

    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        stopAnimators();
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (isRunning()) {
            stop();
        } else {
            start();
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // If start ran while the view was detached, the animators are already started and are not
        // started again.
        if (running && !firstAnimator.isStarted()) {
            startAnimators();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (running) {
            stopAnimators();
        }
    }

    private void init() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        firstPaint = new Paint();
        secondPaint = new Paint();
        thirdPaint = new Paint();

        firstPaint.setColor(Color.WHITE);
        // Alpha 204 and 153 give the second and third circles 80% and 60% opacity.
        secondPaint.setColor(Color.argb(204, 0xFF, 0xFF, 0xFF));
        thirdPaint.setColor(Color.argb(153, 0xFF, 0xFF, 0xFF));

        firstPaint.setAntiAlias(true);
        secondPaint.setAntiAlias(true);
        thirdPaint.setAntiAlias(true);

        firstMatrix = new Matrix();
        secondMatrix = new Matrix();

        firstAnimator = createAnimator(1);
        secondAnimator = createAnimator(2);
        thirdAnimator = createAnimator(3);
    }

    private class ProgressListener implements ValueAnimator.AnimatorUpdateListener {

        private int index;

        private ProgressListener(int index) {
            this.index = index;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            applyProgress(animation, index);
            invalidate();
        }
    }

    private ValueAnimator createAnimator(int index) {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

        Interpolator interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f);
        animator.setInterpolator(interpolator);
        animator.setDuration(400);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // Seeks to a 0, 270 or 540 ms phase and copies the resulting value into the progress
        // field, so the circles are spread apart before the first frame.
        animator.setCurrentPlayTime((index - 1) * 270);
        animator.addUpdateListener(new ProgressListener(index));

        applyProgress(animator, index);
        return animator;
    }

    private void startAnimators() {
        // A listener is added on every start; stopAnimators removes all of them, including the one
        // added in createAnimator.
        firstAnimator.addUpdateListener(new ProgressListener(1));
        firstAnimator.start();

        secondAnimator.addUpdateListener(new ProgressListener(2));
        secondAnimator.start();
        // Seeking after start sets the running phase; at 540 ms with duration 400 and REVERSE, the
        // third animator is 140 ms into its reversed pass, a raw fraction of 0.65.
        secondAnimator.setCurrentPlayTime(270);

        thirdAnimator.addUpdateListener(new ProgressListener(3));
        thirdAnimator.start();
        thirdAnimator.setCurrentPlayTime(540);
    }

    private void stopAnimators() {
        firstAnimator.cancel();
        firstAnimator.removeAllUpdateListeners();
        secondAnimator.cancel();
        secondAnimator.removeAllUpdateListeners();
        thirdAnimator.cancel();
        thirdAnimator.removeAllUpdateListeners();
    }

    private void applyProgress(ValueAnimator animation, int index) {
        if (Logger.debug()) {
            Logger.d("KidRefreshView", index + ", " + animation.getAnimatedValue() + ", " + animation.getCurrentPlayTime() + ", " + animation.hashCode());
        }
        // The index picks which progress field to write, and any other index is ignored; ofFloat
        // yields a boxed Float, which the cast unboxes.
        if (index == 1) {
            progress1 = (float) animation.getAnimatedValue();
        } else if (index == 2) {
            progress2 = (float) animation.getAnimatedValue();
        } else if (index == 3) {
            progress3 = (float) animation.getAnimatedValue();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Geometry is laid out on a 66-unit square: content of 100x66 with no padding gives side
        // 66, x 17, y 0, maxRadius 8, minRadius int(2.4) = 2, start (35,48) and end (65,18).
        final float originSize = 66.0f;
        final float minRadiusSize = 8;

        float _w = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        float _h = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        float side = Math.min(_w, _h);

        float x = (_w - side) / 2;
        float y = (_h - side) / 2;

        x += getPaddingLeft();
        y += getPaddingTop();

        maxRadius = (int) (side * minRadiusSize / originSize);
        minRadius = (int) (side * minRadiusSize * 0.3f / originSize);

        startX = (int) (x + side * 18 / originSize);
        endX = (int) (x + side * 48 / originSize);
        startY = (int) (y + side * 48 / originSize);
        endY = (int) (y + side * 18 / originSize);

        // Both rotations pivot on the middle of the padded content area, which is also the center
        // of the square.
        firstMatrix.setRotate(120, _w / 2 + getPaddingLeft(), _h / 2 + getPaddingTop());
        secondMatrix.setRotate(240, _w / 2 + getPaddingLeft(), _h / 2 + getPaddingTop());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so any drawable set on this ImageView is not painted; the
        // null matrix resets the canvas to identity for the first group.
        drawCircleGroup(canvas, null, firstPaint, progress1);
        drawCircleGroup(canvas, firstMatrix, secondPaint, progress2);
        drawCircleGroup(canvas, secondMatrix, thirdPaint, progress3);
    }

    private void drawCircleGroup(Canvas canvas, Matrix matrix, Paint paint, float progress) {
        // Position moves linearly from start to end. p is 1 at progress 0 or 1 and 0 at 0.5, so
        // with side 66 and progress 0.25, p is 0.5 and r is 2 + 6 * 0.5 = 5.
        int x = (int) (startX + (endX - startX) * progress);
        int y = (int) (startY + (endY - startY) * progress);

        float p = Math.abs(progress - 0.5f) * 2.0f;
        int r = (int) (minRadius + (maxRadius - minRadius) * p);
        // setMatrix replaces rather than concatenates, so each group is rotated only by its own
        // matrix.
        canvas.setMatrix(matrix);
        canvas.drawCircle(x, y, r, paint);
    }
}
