/*
 * Shows one ordered course as a row: it inflates its own layout into this LinearLayout, then
 * setData fills the course name, a quantity label and a gift tag from an OrderGoodsItem.
 * applyCompactStyle can then shrink the text and set a top margin, but only after the row has been
 * added to a parent.
 */
package com.ss.android.ex.business.order;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.android.ex.base.model.bean.order.OrderGoodsItem;
import com.ss.android.ex.base.utils.ColorUtils;
import com.ss.android.ex.parent.R;
import com.ss.android.ex.toolkit.utils.DensityUtils;

public class ExOrderCourseView extends LinearLayout {

  private TextView courseNameView;
  private TextView courseNumView;
  private TextView tagView;

  public ExOrderCourseView(Context context) {
    super(context);
    initViews(null);
  }

  public ExOrderCourseView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(attrs);
  }

  public ExOrderCourseView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(attrs);
  }

  /**
   * Every constructor funnels here; inflating with this as root attaches the layout's children
   * directly to this view, so the three lookups below can find them.
   */
  private void initViews(AttributeSet attrs) {
    LayoutInflater.from(getContext()).inflate(R.layout.ex_order_course_view, this);
    courseNameView = findViewById(R.id.course_name);
    tagView = findViewById(R.id.tag);
    courseNumView = findViewById(R.id.course_num);
  }

  public void setData(OrderGoodsItem orderGoodsItem) {
    // A null item returns early and leaves whatever the views already show.
    if (orderGoodsItem == null) {
      return;
    }
    courseNameView.setText(orderGoodsItem.mCourseName);
    // Quantity 3 becomes "x 3", and the span from 0 to 1 below covers only the x character.
    SpannableString countSpannable = new SpannableString("x " + orderGoodsItem.mQuantity);
    // Grey out the leading "x"
    countSpannable.setSpan(new ForegroundColorSpan(ColorUtils.INSTANCE.getCompatColor(getContext(), R.color.text_grey3)),
      0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    courseNumView.setText(countSpannable);
    tagView.setVisibility(orderGoodsItem.mIsGift ? VISIBLE : GONE);
  }

  public void applyCompactStyle() {
    courseNameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    courseNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    // Needs layout params from a parent, so call this only after the view has been added; the cast
    // assumes the parent supplies margin-capable params, as LinearLayout's defaults do.
    MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
    lp.topMargin = DensityUtils.dpToPx(getContext(), 16);
    setLayoutParams(lp);
  }
}
