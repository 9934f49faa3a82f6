/*
 * Stand-in for the Android-PickerView library (not served): its resource ids. The slide
 * animation is the platform's dialog animation.
 */
package com.bigkoo.pickerview;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int picker_view_slide_anim = android.R.style.Animation_Dialog;

        private style() {
        }
    }
}
