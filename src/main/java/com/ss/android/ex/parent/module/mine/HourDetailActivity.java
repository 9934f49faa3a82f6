/*
 * Shows lesson-hour details as tabs: a ViewPager backed by HourDetailPagerAdapter, with the
 * TabLayout tied to it so the tabs follow the adapter's pages. The bound HourDetailPresenter adds
 * nothing beyond the base presenter.
 */
package com.ss.android.ex.parent.module.mine;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.ss.android.ex.parent.R;
import com.ss.android.ex.parent.base.mvp.BindPresenter;
import com.ss.android.ex.parent.base.view.BaseActivity2;

/**
 * <p/>
 * 页面描述：课时详情页面
 */
@BindPresenter(HourDetailPresenter.class)
public class HourDetailActivity extends BaseActivity2<HourDetailPresenter> {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private HourDetailPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_activity_hour_detail);
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (TabLayout) findView(R.id.tab_layout);
        viewPager = (ViewPager) findView(R.id.view_pager);

        viewPager.setAdapter(pagerAdapter = new HourDetailPagerAdapter(getSupportFragmentManager()));
        // Called after setAdapter so the tabs are built from the adapter's pages straight away.
        tabLayout.setupWithViewPager(viewPager);
    }

}
