/*
 * Declares a chainable builder for a pay result row: a span size, non-null title and subtitle
 * texts, and a nullable footer text, each returning the builder.
 */
package com.ss.android.ex.business.order.payresult.models;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface PayResultModelBuilder {
    PayResultModelBuilder spanSize(int spanSize);

    PayResultModelBuilder titleText(@NonNull CharSequence titleText);

    PayResultModelBuilder subtitleText(@NonNull CharSequence subtitleText);

    PayResultModelBuilder footerText(@Nullable CharSequence footerText);
}
