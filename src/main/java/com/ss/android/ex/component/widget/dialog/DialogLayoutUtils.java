/*
 * Pins a picker's dialog content to the bottom of the screen. When the picker yields a Dialog, the
 * content view from j() is stretched to full display width with wrap-content height and no side
 * margins. The dialog window then gets the slide animation style and bottom gravity.
 */
package com.ss.android.ex.component.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DialogLayoutUtils {
  public static ChangeQuickRedirect changeQuickRedirect;

  public static void applyBottomLayout(Context context, com.bigkoo.pickerview.f.a pickerView) {
    // When the patch proxy reports the call as handled, every layout change below is skipped.
    if (PatchProxy.proxy(new Object[]{context, pickerView}, null, changeQuickRedirect, true, 24271).isSupported) {
      return;
    }

    Dialog dialog = pickerView.k();
    if (dialog != null) {
      DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
      FrameLayout.LayoutParams params =
        (FrameLayout.LayoutParams) pickerView.j().getLayoutParams();
      // Width comes from the display metrics, e.g. 1080 px on a 1080-pixel-wide screen. Zeroing
      // the margins keeps the content edge to edge.
      params.width = displayMetrics.widthPixels;
      params.height = FrameLayout.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.BOTTOM;
      params.leftMargin = 0;
      params.rightMargin = 0;
      pickerView.j().setLayoutParams(params);

      Window dialogWindow = dialog.getWindow();
      // A dialog with no window keeps the content layout changes but gets no animation or gravity.
      if (dialogWindow != null) {
        dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
        dialogWindow.setGravity(Gravity.BOTTOM);
      }
    }
  }


}
