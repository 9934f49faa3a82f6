/*
 * Debug-only developer screen: initViews wires the back button to a click listener that receives
 * this activity, and builds a list of two fragments, a switch page and an info page, with a
 * matching list of two tab titles. onCreate closes the activity whenever the debug check reports
 * false.
 */
package com.ss.android.article.base.feature.developer;

import android.os.Bundle;

import com.ss.android.ex.parent.R;
import com.lanrorio.android.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DeveloperActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.video_back).setOnClickListener(new DeveloperBackClickListener(this));
        List fragmentList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        fragmentList.add(new DeveloperSwitchFragment());
        fragmentList.add(new DeveloperInfoFragment());
        titleList.add("开关");
        titleList.add("信息");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // finish only requests closing, so onCreate still returns normally after it.
        if (!com.ss.android.common.util.DebugUtils.isDebug()) {
            finish();
        }
    }
}
