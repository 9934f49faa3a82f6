/*
 * Page callbacks matching ViewPager's: scroll progress, page selection and scroll-state changes.
 */
package com.ss.android.ex.component.widget.banner.listener;

import androidx.annotation.Px;

/**
 * Page: 同ViewPager
 */
public interface OnPageChangeListener {

    void onPageScrolled(int position, float positionOffset, @Px int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
