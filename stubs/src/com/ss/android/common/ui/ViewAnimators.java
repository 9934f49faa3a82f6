/*
 * Stand-in for the in-house common UI library (not served): fade a view in or out. The returned
 * animator is not started yet.
 */
package com.ss.android.common.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public final class ViewAnimators {
    private static final long DURATION_MS = 200L;

    private ViewAnimators() {
    }

    /** Makes the view visible and fades it in. */
    public static Animator showView(final View view, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }

    /** Fades the view out and then hides it (GONE). */
    public static Animator hideView(final View view, Animator.AnimatorListener listener) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f);
        animator.setDuration(DURATION_MS);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                view.setAlpha(1f);
            }
        });
        if (listener != null) {
            animator.addListener(listener);
        }
        return animator;
    }
}
