package com.ss.android.ex.base.legacy.common.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View helpers of the legacy screens.
 */
public class ViewUtils {

    /**
     * Puts newView where oldView stands in its parent, with oldView's id and layout params, and
     * returns newView. A view without a parent is returned as it is.
     */
    public static View replaceView(View oldView, View newView) {
        ViewGroup parent = (ViewGroup) oldView.getParent();
        if (parent == null) {
            return oldView;
        }
        int index = parent.indexOfChild(oldView);
        newView.setId(oldView.getId());
        parent.removeViewAt(index);
        parent.addView(newView, index, oldView.getLayoutParams());
        return newView;
    }

    /**
     * Makes a view work as a button: clickable and focusable.
     */
    public static void prepareButton(View view) {
        if (view == null) {
            return;
        }
        view.setClickable(true);
        view.setFocusable(true);
    }
}
