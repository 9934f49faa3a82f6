package com.ss.android.ex.business.order.payresult.models;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * A builder interface implemented by BottomModeViewModel to set values
 * on it in a chain.
 */
public interface BottomModeModelBuilder {
  /**
   * @param showOrHide new value (default false).
   *
   */
  BottomModeModelBuilder setShowOrHide(boolean showOrHide);

  /**
   * No setter here is required. BottomModeViewModel accepts null for every object value and checks
   * no attribute at validation.
   */
  BottomModeModelBuilder setImageLayoutParams(LinearLayout.LayoutParams imageLayoutParams);

  BottomModeModelBuilder setImageBitmap(Bitmap imageBitmap);

  BottomModeModelBuilder setOnClick(View.OnClickListener onClick);

  /**
   * Sets the model ID from a char sequence.
   */
  BottomModeModelBuilder setText(@Nullable CharSequence text);

}
