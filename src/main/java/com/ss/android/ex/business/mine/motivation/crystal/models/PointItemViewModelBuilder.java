/*
 * Declares the chaining setters, implemented by PointItemViewModel, that assign a PointItemInfo
 * and a string model id.
 */
package com.ss.android.ex.business.mine.motivation.crystal.models;

import androidx.annotation.Nullable;

import com.ss.android.ex.business.mine.motivation.crystal.item.PointItemInfo;

public interface PointItemViewModelBuilder {
    PointItemViewModelBuilder setData(PointItemInfo data);

    PointItemViewModelBuilder setModelId(@Nullable CharSequence modelId);
}
