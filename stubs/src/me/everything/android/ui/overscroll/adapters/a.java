/*
 * Stand-in for the overscroll-decor library (not served): the adapter that tells the decorator
 * which view scrolls and whether it sits at its start or end (scrambled name kept as the tree
 * uses it).
 */
package me.everything.android.ui.overscroll.adapters;

import android.view.View;

public interface a {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
