package com.ss.android.ex.base.legacy.common.ui;

/**
 * Clicks on the parts of a CommonTitleBar.
 */
public interface TitleBarListener {
    void onBackClick();

    void onTitleClick();

    void onRightTextClick();
}
