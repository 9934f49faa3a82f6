/*
 * Static helpers that adjust a view's layout params, padding, typeface, visibility and compound
 * drawables, measure views against the screen size, and hide or show DialogFragments. The size and
 * margin helpers read the current layout params, change fields and pass them back through
 * setLayoutParams so the view is laid out again. Padding helpers rewrite all four sides, reading
 * back the ones they keep.
 */
package com.ss.android.ex.base.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ViewUtils {

  public static ChangeQuickRedirect patchRedirect;

  public static RelativeLayout.LayoutParams getRelativeLayoutParams(View view) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 14773);
    if (patchProxyResult.isSupported) {
      return (RelativeLayout.LayoutParams) patchProxyResult.result;
    }
    // Plain cast: the params must be RelativeLayout params or a ClassCastException follows; unset
    // params come back as null.
    return (RelativeLayout.LayoutParams) view.getLayoutParams();
  }

  public static void setRelativeSize(View view, int width, int height) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, null, patchRedirect, true, 14774).isSupported) {
      return;
    }
    // Needs RelativeLayout params; width and height can be pixels or MATCH_PARENT/WRAP_CONTENT.
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
    lp.width = width;
    lp.height = height;
    view.setLayoutParams(lp);
  }

  public static void setLinearSize(View view, int width, int height) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, null, patchRedirect, true, 14775).isSupported) {
      return;
    }
    // Needs LinearLayout params, otherwise the cast throws.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    lp.width = width;
    lp.height = height;
    view.setLayoutParams(lp);
  }

  public static void setLinearWrapContent(View view) {
    if (PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 14776).isSupported) {
      return;
    }
    // Same LinearLayout precondition; both dimensions become WRAP_CONTENT.
    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
    lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    view.setLayoutParams(lp);
  }

  public static void setTopMargin(View view, int margin) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(margin)}, null, patchRedirect, true, 14777).isSupported) {
      return;
    }
    // A null view is silently ignored here.
    if (view == null) {
      return;
    }

    // The params must extend MarginLayoutParams, as those of LinearLayout, RelativeLayout and
    // FrameLayout do; setLayoutParams makes the new margin take effect.
    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    p.topMargin = margin;
    view.setLayoutParams(p);
  }

  public static void setLeftMargin(View view, int margin) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(margin)}, null, patchRedirect, true, 14779).isSupported) {
      return;
    }
    // Same MarginLayoutParams precondition as setTopMargin, without its null check.
    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    p.leftMargin = margin;
    view.setLayoutParams(p);
  }

  public static void setRightMargin(View view, int margin) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(margin)}, null, patchRedirect, true, 14780).isSupported) {
      return;
    }
    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    p.rightMargin = margin;
    view.setLayoutParams(p);
  }

  public static void setBottomMargin(View view, int margin) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(margin)}, null, patchRedirect, true, 14781).isSupported) {
      return;
    }
    ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
    p.bottomMargin = margin;
    view.setLayoutParams(p);
  }

  // Padding没有View方法用。
  public static void setPaddingTop(View view, int padding) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(padding)}, null, patchRedirect, true, 14782).isSupported) {
      return;
    }
    // The other three sides are read back, so only the top padding changes.
    view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(),
        view.getPaddingBottom());
  }

  public static void setPaddingBottom(View view, int padding) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(padding)}, null, patchRedirect, true, 14783).isSupported) {
      return;
    }
    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(),
      padding);
  }

  public static void setPaddingRight(View view, int padding) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(padding)}, null, patchRedirect, true, 14784).isSupported) {
      return;
    }
    view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), padding,
      view.getPaddingBottom());
  }

  public static void setPaddingLeft(View view, int padding) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(padding)}, null, patchRedirect, true, 14785).isSupported) {
      return;
    }
    view.setPadding(padding, view.getPaddingTop(), view.getPaddingRight(),
      view.getPaddingBottom());
  }

  public static void setHorizontalPadding(View view, int padding, int rightPadding) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(padding), new Integer(rightPadding)}, null, patchRedirect, true, 14786).isSupported) {
      return;
    }
    // The first value becomes the left padding and rightPadding the right; top and bottom are
    // kept.
    view.setPadding(padding, view.getPaddingTop(), rightPadding,
        view.getPaddingBottom());
  }

  public static void setHeight(View view, int height) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(height)}, null, patchRedirect, true, 14787).isSupported) {
      return;
    }
    // getLayoutParams is null until params are set or the view is added to a parent; any
    // ViewGroup.LayoutParams type works since only height changes.
    ViewGroup.LayoutParams p = view.getLayoutParams();
    p.height = height;
    view.setLayoutParams(p);
  }

  public static void setWidth(View view, int width) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(width)}, null, patchRedirect, true, 14788).isSupported) {
      return;
    }
    ViewGroup.LayoutParams p = view.getLayoutParams();
    p.width = width;
    view.setLayoutParams(p);
  }

  public static void setSize(View view, int width, int height) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(width), new Integer(height)}, null, patchRedirect, true, 14789).isSupported) {
      return;
    }
    ViewGroup.LayoutParams p = view.getLayoutParams();
    // Both dimensions change in one setLayoutParams call, so the view is relaid out once.
    p.width = width;
    p.height = height;
    view.setLayoutParams(p);
  }

  private static boolean isLollipopOrLater() {
    // True from API 21 upwards.
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  public static void setMediumTypeface(TextView text) {
    if (PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, 14790).isSupported) {
      return;
    }
    if (isLollipopOrLater()) {
      // Below API 21 the typeface is left unchanged.
      text.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
    }
  }

  public static void setRegularTypeface(TextView text) {
    if (PatchProxy.proxy(new Object[]{text}, null, patchRedirect, true, 14791).isSupported) {
      return;
    }
    if (isLollipopOrLater()) {
      // Same API 21 guard; this restores the plain sans-serif family.
      text.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
    }
  }

  public static void setGone(View view) {
    if (PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 14792).isSupported) {
      return;
    }
    // Null views are ignored by both visibility setters.
    if (view != null) {
      view.setVisibility(View.GONE);
    }
  }

  public static void setVisible(View view) {
    if (PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 14793).isSupported) {
      return;
    }
    if (view != null) {
      view.setVisibility(View.VISIBLE);
    }
  }

  public static void measureSize(View view, int[] sizeArray) {
    if (PatchProxy.proxy(new Object[]{view, sizeArray}, null, patchRedirect, true, 14794).isSupported) {
      return;
    }
    if (view == null) {
      return;
    }

    Context context = view.getContext();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();

    // AT_MOST lets the view choose its own size capped at the screen; on a 1080x2340 screen a view
    // wanting 2000 px wide measures at most 1080.
    int width = View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.AT_MOST);
    int height = View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);

    view.measure(width, height);

    // sizeArray needs at least two slots, width first; a null view leaves it untouched.
    sizeArray[0] = view.getMeasuredWidth();
    sizeArray[1] = view.getMeasuredHeight();
  }

  public static int measureHeight(View view, int width) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{view, new Integer(width)}, null, patchRedirect, true, 14795);
    if(patchProxyResult.isSupported) {
      return (int) patchProxyResult.result;
    }
    if (view == null) {
      return 0;
    }

    Context context = view.getContext();
    DisplayMetrics dm = context.getResources().getDisplayMetrics();

    // The caller's width is the cap; the display metrics only supply the screen height cap.
    int nwidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
    int height = View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST);

    view.measure(nwidth, height);
    // A null view returns 0, the same value as a view that measures zero high.
    return view.getMeasuredHeight();
  }

  public static AlphaAnimation createAlphaAnimation(float from, float to, int duration) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{from, to, duration}, null, patchRedirect, true, 14796);
    if(patchProxyResult.isSupported) {
      return (AlphaAnimation) patchProxyResult.result;
    }
    AlphaAnimation animation = new AlphaAnimation(from, to);
    // Duration is in milliseconds.
    animation.setDuration(duration);
    return animation;
  }

  public static void setVisibilityAnimated(View view, int visibility,
      boolean enableAnimated) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(visibility), new Byte(enableAnimated ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 14797).isSupported) {
      return;
    }
    if (enableAnimated) {
      // Any visibility other than VISIBLE, including INVISIBLE and GONE, fades out over 80 ms;
      // with animation off only the visibility changes.
      if (visibility == View.VISIBLE) {
        view.setAnimation(createAlphaAnimation(0.0f, 1.0f, 80));
      } else {
        view.setAnimation(createAlphaAnimation(1.0f, 0.0f, 80));
      }
    }
    // Visibility is set right after the animation is attached, in the same call.
    view.setVisibility(visibility);
  }

  public static void setVisibilityAnimatedDuration(View view, int visibility, int duration) {
    if (PatchProxy.proxy(new Object[]{view, new Integer(visibility), new Integer(duration)}, null, patchRedirect, true, 14798).isSupported) {
      return;
    }
    // Always animated, using the caller's duration in milliseconds.
    if (visibility == View.VISIBLE) {
      view.setAnimation(createAlphaAnimation(0.0f, 1.0f, duration));
    } else {
      view.setAnimation(createAlphaAnimation(1.0f, 0.0f, duration));
    }
    view.setVisibility(visibility);
  }

  public static void setDrawableLeft(TextView textView, Drawable drawable) {
    if (PatchProxy.proxy(new Object[]{textView, drawable}, null, patchRedirect, true, 14799).isSupported) {
      return;
    }
    // Intrinsic bounds size the drawable itself; the other three positions are cleared and the 6
    // is pixels, not dp.
    textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    textView.setCompoundDrawablePadding(6);
  }

  public static void clearDrawables(TextView textView) {
    if (PatchProxy.proxy(new Object[]{textView}, null, patchRedirect, true, 14800).isSupported) {
      return;
    }
    textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    // Resetting padding to 0 undoes the gap added by setDrawableLeft.
    textView.setCompoundDrawablePadding(0);
  }

  public static void hideDialogFragment(FragmentActivity activity,
      DialogFragment dialogFragment) {
    if (PatchProxy.proxy(new Object[]{activity, dialogFragment}, null, patchRedirect, true, 14802).isSupported) {
      return;
    }
    if (activity != null && dialogFragment != null) {
      // commitAllowingStateLoss avoids IllegalStateException after onSaveInstanceState, but the
      // change can be lost if the activity state is restored; hide keeps the fragment added.
      activity.getSupportFragmentManager().beginTransaction().hide(dialogFragment)
          .commitAllowingStateLoss();
    }
  }

  public static void showDialogFragment(FragmentActivity activity,
      DialogFragment dialogFragment) {
    if (PatchProxy.proxy(new Object[]{activity, dialogFragment}, null, patchRedirect, true, 14803).isSupported) {
      return;
    }
    if (activity != null && dialogFragment != null) {
      // Same null checks and state-loss commit as hideDialogFragment, making a hidden fragment
      // visible again.
      activity.getSupportFragmentManager().beginTransaction().show(dialogFragment)
          .commitAllowingStateLoss();
    }
  }
}
