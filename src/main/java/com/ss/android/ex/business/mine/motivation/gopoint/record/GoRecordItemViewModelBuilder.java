/*
 * Declares the chained setters that GoRecordItemViewModel implements. Each takes one value, stores
 * it through the model's id or setter method, and returns the builder for the next call.
 */
package com.ss.android.ex.business.mine.motivation.gopoint.record;

import com.ss.android.ex.business.mine.motivation.crystal.item.CrystalState;

/**
 * Chained setters for {@link GoRecordItemViewModel}.
 */
public interface GoRecordItemViewModelBuilder {

    GoRecordItemViewModelBuilder idChained(long id);

    GoRecordItemViewModelBuilder orderItemInfo(CrystalState orderItemInfo);

    GoRecordItemViewModelBuilder onLogisticsInfoClicked(
            android.view.View.OnClickListener onLogisticsInfoClicked);
}
