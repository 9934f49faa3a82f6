/*
 * Declares chained setters for a point item row: a nullable title, an int index, a PointStatistics
 * value and three separate click listeners. Each setter returns the builder, so a whole row can be
 * configured in a single chained expression.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.view;

import androidx.annotation.Nullable;

import com.ss.android.ex.business.mine.motivation.bean.PointStatistics;

/**
 * Chained setters for the Go point item model.
 */
public interface GoPointItemViewModelBuilder {

    GoPointItemViewModelBuilder title(@Nullable CharSequence title);

    GoPointItemViewModelBuilder index(int index);

    GoPointItemViewModelBuilder statistics(PointStatistics statistics);

    GoPointItemViewModelBuilder onItemClicked(android.view.View.OnClickListener onItemClicked);

    GoPointItemViewModelBuilder onSecondaryClicked(
            android.view.View.OnClickListener onSecondaryClicked);

    GoPointItemViewModelBuilder onExtraClicked(android.view.View.OnClickListener onExtraClicked);
}
