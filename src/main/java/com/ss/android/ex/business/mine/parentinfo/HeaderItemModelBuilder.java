/*
 * Chained setters for the header model; each returns the builder so calls link.
 */
package com.ss.android.ex.business.mine.parentinfo;

import androidx.annotation.Nullable;

public interface HeaderItemModelBuilder {
    HeaderItemModelBuilder headerData(ParentInfoHeader headerData);

    HeaderItemModelBuilder id(@Nullable Number... ids);

}
