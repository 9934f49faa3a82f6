/*
 * Chainable setters for a recommended-good item; each returns the builder, and
 * RecommendGoodViewModel implements all three by returning itself.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view;

import android.view.View;

import androidx.annotation.Nullable;

import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo;

public interface RecommendGoodViewModelBuilder {

    RecommendGoodViewModelBuilder data(GoGoodsBriefInfo goodsBriefInfo);

    RecommendGoodViewModelBuilder itemClickListener(View.OnClickListener itemClickListener);

    RecommendGoodViewModelBuilder text(@Nullable CharSequence text);
}
