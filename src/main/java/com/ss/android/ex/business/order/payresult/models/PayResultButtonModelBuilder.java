package com.ss.android.ex.business.order.payresult.models;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A builder interface for setting the values of a pay result button model in a chain.
 */
public interface PayResultButtonModelBuilder {
  /**
   * The title must not be null, but the description may be. Each setter returns the builder for
   * the next call.
   */
  PayResultButtonModelBuilder setTitle(@NonNull CharSequence title);

  PayResultButtonModelBuilder setDescription(@Nullable CharSequence description);

  PayResultButtonModelBuilder setOnClick(View.OnClickListener onClick);

}
