/*
 * Declares the chaining setters, implemented by GroupItemViewModel, that give a model its
 * PointItemInfo and a string id.
 */
package com.ss.android.ex.business.mine.motivation.crystal.models;

import androidx.annotation.Nullable;

import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo;

public interface GroupItemViewModelBuilder {
    GroupItemViewModelBuilder setData(PointItemInfo data);

    GroupItemViewModelBuilder setModelId(@Nullable CharSequence modelId);
}
