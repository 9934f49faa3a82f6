package com.ss.android.ex.toolkit.click;

import android.view.View;

/** What a tap on a tab does: move to it, or, when it is already the selected tab, act again on it. */
public interface TabClickCallback {
    void onTabClick(View v);

    void onTabReselect(View v);
}
