/*
 * expand and collapse each measure a target height, then run a ValueAnimator that writes the
 * height into the layout params frame by frame and hands back to WRAP_CONTENT when it ends. The
 * expanding and collapsing flags keep the two apart. Either call returns at once while an
 * animation runs or when the view is already in the wanted state. resetCollapsed removes the
 * animator's listeners before cancelling, so a stopped animation never runs its end step.
 */
package com.ss.android.ex.component.widget.remain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Text that shows its layout's maxLines while collapsed and grows to its full height on expand,
 * animating the height both ways.
 */
public class ExpandableTextView extends TextView {
    private static final long DURATION = 300L;

    private final int collapsedMaxLines;
    private TimeInterpolator interpolator;
    private ValueAnimator animator;
    private boolean expanded;
    private boolean expanding;
    private boolean collapsing;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the layout's maxLines is the collapsed size; without one, two lines
        int lines = getMaxLines();
        // A missing limit (Integer.MAX_VALUE) or a non-positive one falls back to two lines.
        collapsedMaxLines = lines <= 0 || lines == Integer.MAX_VALUE ? 2 : lines;
        setMaxLines(collapsedMaxLines);
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCollapsing() {
        return collapsing;
    }

    public void expand() {
        if (expanded || expanding || collapsing) {
            return;
        }
        expanding = true;
        // Read before maxLines changes, because the measure below overwrites the measured height.
        int from = getMeasuredHeight();
        setMaxLines(Integer.MAX_VALUE);
        // The target is measured with unlimited lines, giving the full text height.
        int to = measureFor(getWidth());
        animateHeight(from, to, new Runnable() {
            @Override
            public void run() {
                expanding = false;
                expanded = true;
            }
        });
    }

    public void collapse() {
        if (!expanded || expanding || collapsing) {
            return;
        }
        collapsing = true;
        int from = getMeasuredHeight();
        // The target is the collapsed height. The limit is then lifted again so the text stays
        // whole while the height shrinks, and the end runnable puts the limit back.
        setMaxLines(collapsedMaxLines);
        int to = measureFor(getWidth());
        setMaxLines(Integer.MAX_VALUE);
        animateHeight(from, to, new Runnable() {
            @Override
            public void run() {
                setMaxLines(collapsedMaxLines);
                collapsing = false;
                expanded = false;
            }
        });
    }

    /** Back to the collapsed state at once, stopping a running animation. */
    public void resetCollapsed() {
        if (animator != null) {
            // Listeners go first because cancel still triggers onAnimationEnd, which would run the
            // end step and undo the state set below.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
        expanding = false;
        collapsing = false;
        expanded = false;
        setMaxLines(collapsedMaxLines);
        setHeightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private int measureFor(int width) {
        // A view that has not been laid out has width 0, so it is measured without a width limit.
        int widthSpec = width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The height is left unbounded, so the result is the text's full height under the current
        // maxLines.
        measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return getMeasuredHeight();
    }

    private void animateHeight(int from, int to, final Runnable end) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeightParam((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before end.run, so a later resetCollapsed finds nothing to cancel.
                animator = null;
                end.run();
                // WRAP_CONTENT comes after the state runnable, so the maxLines that collapse
                // restores decides the final size.
                setHeightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    private void setHeightParam(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Without layout params, as before the view is added to a parent, the height is left
        // unchanged.
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        }
    }
}
