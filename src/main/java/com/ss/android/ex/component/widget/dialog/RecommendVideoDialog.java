/*
 * Shows a full-screen transparent overlay with a tab bar of titles, and any tap closes it.
 * onCreate sets the layout, makes the window full screen and undimmed, and builds a navigator
 * whose adapter makes one title view per entry in the titles passed to the constructor. Taps on
 * the root view, the indicator or any title all call dismiss.
 */
package com.ss.android.ex.component.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.base.utils.ViewUtils;
import com.ss.android.ex.base.widgets.SuperDialog;
import com.ss.android.ex.component.widget.IndicatorFactory;
import com.ss.android.ex.toolkit.utils.DensityUtils;
import com.ss.android.ex.widget.R;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class RecommendVideoDialog extends SuperDialog {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Supplied at construction and read by the adapter; a null list yields zero titles.
   */
  private List<String> tabTitles;

  private View rootView;

  private RelativeLayout hitBody;

  private net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a selectedTitleView;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24272).isSupported) {
      return;
    }

    // The order matters: the content view must be set before the views are found, and
    // setupIndicator needs rootView.
    super.onCreate(savedInstanceState);

    setContentView(R.layout.ex_learn_center_fragment_video_hint);
    rootView = findViewById(R.id.ll_root_view);
    hitBody = rootView.findViewById(R.id.rl_hit_body);

    setupWindow();
    setupIndicator();

    // A tap anywhere on the root view dismisses the overlay.
    rootView.setOnClickListener(v -> dismissOnClick(v));
  }

  private void dismissOnClick(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24277).isSupported) {
      return;
    }

    dismiss();
  }

  private void setupWindow() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24273).isSupported) {
      return;
    }
    Window window = getWindow();
    if (window == null) {
      return;
    }
    window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT) );
    // MATCH_PARENT on both axes with zero dim lets the layout cover the whole screen without the
    // default dimming behind it.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    window.setDimAmount(0);
  }

  @Override
  public void show() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24274).isSupported) {
      return;
    }

    super.show();
  }

  private void setupIndicator() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24275).isSupported) {
      return;
    }

    CommonNavigator commonNavigator = new CommonNavigator(getContext());

    CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override
      public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24278);
        if (result.isSupported) {
          return (Integer) result.result;
        }

        // Returns 0 for null titles, so the adapter builds no title views.
        return tabTitles != null ? tabTitles.size(): 0;
      }

      @Override
      public IPagerTitleView getTitleView(Context context, final int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(index)}, this, changeQuickRedirect, false, 24279);
        if (result.isSupported) {
          return (IPagerTitleView) result.result;
        }

        net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a textView =
            new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.a(context);

        textView.setNormalColor(Color.parseColor("#FF999999") );
        textView.setSelectedColor(Color.parseColor("#FF222222") );
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // index is below getCount(), so it lies within tabTitles.
        textView.setText(tabTitles.get(index));
        textView.setTypeface(null, Typeface.BOLD);
        textView.setOnClickListener(v -> onTitleClick(v));

        // One dp in pixels, e.g. 3 px at density 3, giving 30 px horizontal and 12 px vertical
        // padding.
        int unit = DensityUtils.dpToPx(getContext(), 1.0F);
        int padding = unit * 10;
        int paddingVer = unit * 4;
        textView.setPadding(padding, paddingVer, padding, paddingVer);

        // These calls replace the horizontal padding just set. The first title gets 20 dp on the
        // right; every other title gets 20 dp on both sides.
        if (index == 0) {
          ViewUtils.setPaddingRight(textView, DensityUtils.dpToPx(getContext(), 20));
        } else {
          ViewUtils.setPaddingLeft(textView, DensityUtils.dpToPx(getContext(), 20));
          ViewUtils.setPaddingRight(textView, DensityUtils.dpToPx(getContext(), 20));
        }

        // The second title gets a bordered background, and the same color for normal and selected,
        // so it looks the same either way. The first title is INVISIBLE but still takes up its
        // space.
        if (index == 1) {
          textView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.ex_default_border_round_cornor_4dp));
          textView.setNormalColor(getContext().getResources().getColor(R.color.ex_default_text_color_black));
          textView.setSelectedColor(getContext().getResources().getColor(R.color.ex_default_text_color_black));

          selectedTitleView = textView;
        } else if (index == 0) {
          textView.setVisibility(View.INVISIBLE);
        }

        return textView;
      }

      private void onTitleClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24281).isSupported) {
          return;
        }

        // A tap on any title dismisses the dialog.
        dismiss();
      }

      @Override
      public IPagerIndicator getIndicator(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 24280);
        if (result.isSupported) {
          return (IPagerIndicator) result.result;
        }
        // The indicator comes from the shared factory with this adapter's context.
        return IndicatorFactory.createIndicator(context);
      }
    };

    commonNavigator.setAdapter(navigatorAdapter);

    MagicIndicator indicator = rootView.findViewById(R.id.tab_bar_ceil);

    indicator.setNavigator(commonNavigator);

    // A tap on the indicator bar itself also dismisses.
    indicator.setOnClickListener(v -> onIndicatorClick(v));
  }

  private void onIndicatorClick(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 24276).isSupported) {
      return;
    }

    dismiss();
  }

  /**
   * Only stores the titles. Views and the adapter are built in onCreate during the first show, so
   * the list must be ready before show().
   */
  public RecommendVideoDialog(Context context, List<String> tabTitles) {
    super(context);
    this.tabTitles = tabTitles;
  }

}
