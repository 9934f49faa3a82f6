/*
 * Declares the chainable setup calls for the order header row: a non-null page title and a string
 * id, each returning the builder.
 */
package com.ss.android.ex.business.order.payresult.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface OrderHeaderViewModelBuilder {
    OrderHeaderViewModelBuilder pageTitle(@NonNull CharSequence pageTitle);

    OrderHeaderViewModelBuilder id(@Nullable CharSequence id);

}
