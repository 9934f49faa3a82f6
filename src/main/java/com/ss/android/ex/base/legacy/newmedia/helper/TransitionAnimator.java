package com.ss.android.ex.base.legacy.newmedia.helper;

import android.app.Activity;

/**
 * Screen transitions by type. The app has no transition animations of its own, so every type
 * keeps the system's default.
 */
public class TransitionAnimator {
    public static void applyTransition(Activity activity, int transitionType) {
    }
}
