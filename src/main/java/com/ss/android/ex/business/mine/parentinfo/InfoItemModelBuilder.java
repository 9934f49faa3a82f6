/*
 * Chained setters for the row model; each returns the builder.
 */
package com.ss.android.ex.business.mine.parentinfo;

import androidx.annotation.Nullable;

public interface InfoItemModelBuilder {
    InfoItemModelBuilder itemData(ItemData itemData);

    InfoItemModelBuilder id(@Nullable Number... ids);

}
