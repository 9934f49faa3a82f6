/*
 * Works with the soft keyboard: showKeyboard makes an EditText focusable, focuses it, puts the
 * cursor at the end of its text and asks InputMethodManager to show the keyboard, while
 * isKeyboardShown infers an open keyboard from how much of the window remains visible.
 */
package com.ss.android.ex.base.legacy.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 强制弹出键盘
 *
 */
public class ClipboardUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showKeyboard(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 13036).isSupported) {
            return;
        }
        // A null EditText is ignored; makeFocusable runs before requestFocus because a
        // non-focusable view cannot take focus.
        if (editText == null) return;
        makeFocusable(editText);

        // auto focus and show keyboard
        editText.requestFocus();
        final CharSequence text = editText.getText();
        // Setting the same text back and then selecting its length leaves the cursor at the end;
        // empty text selects position 0.
        editText.setText(text);
        //noinspection ConstantConditions
        editText.setSelection(TextUtils.isEmpty(text) ? 0 : text.length());

        final InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, 0);
        }
    }

    public static void makeFocusable(EditText editText) {
        if (PatchProxy.proxy(new Object[]{editText}, null, changeQuickRedirect, true, 13037).isSupported) {
            return;
        }
        // Returns early when the view is already focusable, so touch-mode focus and long-click are
        // then left as they are.
        if (editText == null || editText.isFocusable()) return;
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.setLongClickable(true);
    }

    public static boolean isKeyboardShown(Window window) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{window}, null, changeQuickRedirect, true, 13039);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (window == null) return false;
        final View decorView = window.getDecorView();
        if (decorView == null) return false;
        // 当前界面的可见区域高度
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        // True when the visible frame is under 70% of the decor height: with a 2000 px decor view,
        // a visible height of 1300 px counts as shown and 1500 px does not.
        return rect.height() < decorView.getHeight() * 0.7;
    }
}
