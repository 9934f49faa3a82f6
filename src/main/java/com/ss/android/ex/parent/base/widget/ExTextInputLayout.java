/*
 * Extends TextInputLayout so every LinearLayout added as a direct child gets a
 * HierarchyChangeListener built with this layout. That listener then sees views added to or
 * removed from that inner container.
 */
package com.ss.android.ex.parent.base.widget;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class ExTextInputLayout extends TextInputLayout {
    public ExTextInputLayout(Context context) {
        super(context);
    }

    public ExTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is added first, so the listener is attached only after the LinearLayout is in
        // place.
        super.addView(child, index, params);
        // watch children added to the inner LinearLayout
        if (child instanceof LinearLayout) {
            ((LinearLayout) child).setOnHierarchyChangeListener(
                    new HierarchyChangeListener(this));
        }
    }
}
