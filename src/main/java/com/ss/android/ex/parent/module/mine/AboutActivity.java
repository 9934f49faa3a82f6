/*
 * Shows the static About page of the personal center by inflating its layout; the activity adds
 * nothing beyond setting the content view.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.view.BaseActivity2;

/**
 * <p/>
 * 页面描述：个人中心-关于我们
 */
public class AboutActivity extends BaseActivity2 {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_about);
    }
}
