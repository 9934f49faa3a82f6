/*
 * Reports soft keyboard changes by comparing the height offered to each measure pass with the
 * height measured in the previous pass, then calling the single listener with the old and new
 * values.
 */
package com.ss.android.ex.business.course;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ss.android.ex.toolkit.PhoneDisplayUtils;

// relative layout that can notify listeners if soft keyboard shows or dismisses.
public class KeyboardAwareRelativeLayout extends RelativeLayout {

    // window height
    private int windowHeight;
    /**
     * One listener at a time; setting another replaces it, and while it is null onMeasure skips
     * the check entirely.
     */
    private OnSoftKeyboardListener softKeyboardListener;

    public KeyboardAwareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        getWindowDimension();
    }

    public KeyboardAwareRelativeLayout(Context context) {
        super(context);
        getWindowDimension();
    }

    /**
     * Runs from both constructors and keeps the second value of the screen-size pair as the
     * height.
     */
    private void getWindowDimension() {
        windowHeight = PhoneDisplayUtils.getScreenSize(getContext()).getSecond();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (softKeyboardListener != null) {
            // The check runs before super.onMeasure, so getMeasuredHeight still holds the previous
            // pass's result. Example: a measured 1920 then a spec of 1100 reports shown(1920,
            // 1100); returning to 1920 reports hidden(1100, 1920). On the first pass the measured
            // height is 0, so a listener already set sees hidden(0, h).
            final int heightMeasureSpecSize = View.MeasureSpec.getSize(heightMeasureSpec);
            // height changed: a smaller height means the soft keyboard is shown
            if (getMeasuredHeight() != heightMeasureSpecSize) {
                if (getMeasuredHeight() > heightMeasureSpecSize) {
                    softKeyboardListener.onSoftKeyboardShown(getMeasuredHeight(), heightMeasureSpecSize);
                } else {
                    softKeyboardListener.onSoftKeyboardHidden(getMeasuredHeight(), heightMeasureSpecSize);
                }
            }
        }
        // Must follow the check; running it first would replace the previous height the comparison
        // depends on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
        softKeyboardListener = listener;
    }

    public interface OnSoftKeyboardListener {
        void onSoftKeyboardShown(int oldHeight, int newHeight);

        void onSoftKeyboardHidden(int oldHeight, int newHeight);
    }
}
