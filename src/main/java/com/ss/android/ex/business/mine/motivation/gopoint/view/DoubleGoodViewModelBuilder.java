/*
 * Declares the chained setters that DoubleGoodViewModel implements, each returning the builder.
 * The text method feeds the model id rather than any displayed text, while data and
 * itemClickListener set the fields that get bound.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view;

import androidx.annotation.Nullable;

import com.ss.android.ex.business.mine.motivation.gopoint.confirmorder.GoGoodsBriefInfo;

import java.util.List;

/**
 * Chained setters for {@link DoubleGoodViewModel}.
 */
public interface DoubleGoodViewModelBuilder {

    DoubleGoodViewModelBuilder text(@Nullable CharSequence text);

    DoubleGoodViewModelBuilder data(List<GoGoodsBriefInfo> data);

    DoubleGoodViewModelBuilder itemClickListener(
            android.view.View.OnClickListener itemClickListener);
}
