package com.ss.android.ex.toolkit.click;

import android.view.View;

import com.bytedance.apm.agent.v2.instrumentation.ClickAgent;

/**
 * Click listener for a tab view: a tap on the selected tab (the view is selected) is a reselect,
 * any other tap a plain tab click.
 */
public class ClickDispatcher implements View.OnClickListener {
    private final TabClickCallback callback;

    public ClickDispatcher(TabClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        ClickAgent.onClick(v);
        if (callback == null) {
            return;
        }
        if (v.isSelected()) {
            callback.onTabReselect(v);
        } else {
            callback.onTabClick(v);
        }
    }
}
