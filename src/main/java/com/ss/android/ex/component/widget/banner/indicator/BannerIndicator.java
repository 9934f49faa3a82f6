/*
 * Contract for a page indicator: it receives the banner's page-change callbacks, supplies the view
 * to attach, moves to a position among dotCount dots, and exposes its config.
 */
package com.ss.android.ex.component.widget.banner.indicator;

import android.view.View;

import androidx.annotation.NonNull;

import com.ss.android.ex.component.widget.banner.dimen.IndicatorConfig;
import com.ss.android.ex.component.widget.banner.listener.OnPageChangeListener;

public interface BannerIndicator extends OnPageChangeListener {

    @NonNull
    View getIndicatorView();

    void setIndicatorPosition(int position, int dotCount);

    IndicatorConfig getIndicatorConfig();
}
