/*
 * Shows or hides the soft keyboard through InputMethodManager. showSoftInput2 and hideSoftInput
 * wrap everything in a try and ignore any failure, while hideSoftInputFromActivity only guards
 * against a missing manager and lets other exceptions through.
 */
package com.ss.android.ex.base.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class KeyboardUtils {

  public static ChangeQuickRedirect patchRedirect;

  public static void showSoftInput2(Context context, View view) {
    if (PatchProxy.proxy(new Object[]{context, view}, null, patchRedirect, true, 14822).isSupported) {
        return;
    }
    try {
      InputMethodManager imm =
          (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
      // Flags 0 asks for no special show mode; a null context fails in the try and is ignored.
      imm.showSoftInput(view, 0);
    } catch (Exception e) {
      // ignore
    }
  }

  public static void hideSoftInput(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, patchRedirect, true, 14823).isSupported) {
      return;
    }
    try {
      InputMethodManager imm = (InputMethodManager) context.getSystemService(
          Activity.INPUT_METHOD_SERVICE);
      // The cast requires an Activity; any other Context throws ClassCastException, which is
      // swallowed and leaves the keyboard as it is.
      imm.hideSoftInputFromWindow(
          ((Activity) context).getWindow().getDecorView().getWindowToken(), 0);
    } catch (Exception e) {
      // ignore
    }
  }

  public static void hideSoftInputFromActivity(Activity activity) {
    if (PatchProxy.proxy(new Object[]{activity}, null, patchRedirect, true, 14824).isSupported) {
      return;
    }
    final InputMethodManager imm = (InputMethodManager) activity.
        getSystemService(Activity.INPUT_METHOD_SERVICE);
    if (imm != null) {
      // The window token comes from the focused view; when nothing has focus, a new View built
      // from the activity is used instead.
      View focusedView = activity.getCurrentFocus();
      if (focusedView == null) {
        focusedView = new View(activity);
      }
      imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
    }
  }

}
