/*
 * Measures the soft keyboard height by showing a zero-width, full-height popup whose window
 * resizes when the keyboard opens. On each global layout of the popup content,
 * updateKeyboardHeight compares the screen height plus any top display cutout with the bottom of
 * the popup's visible frame. The difference is reported through notifyHeightChanged to a
 * ScrollPositionCallback, but only when it differs from the last reported value. Callers set the
 * listener and call showAtAnchor once the activity content view is attached; release clears the
 * listener and dismisses the popup.
 */
package com.ss.android.ex.component.widget.callback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.toolkit.RomUtils;
import com.ss.android.ex.widget.R;

import java.util.List;

public class KeyboardPopupWindow extends PopupWindow {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Activity activity;
    private ScrollPositionCallback listener;
    private View anchorView;
    private View contentView;
    /**
     * Last keyboard heights measured in each orientation; they are written on each positive
     * measurement.
     */
    private int landscapeHeight;
    private int portraitHeight;
    /**
     * -1 cannot be a measured height, so the first report, even 0, always reaches the listener.
     */
    private int lastNotifiedHeight = -1;

    public KeyboardPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.keyboard_popup_window, null, false);
        setContentView(contentView);
        // With adjust-resize, the popup's window shrinks above the keyboard, which is what the
        // visible display frame measures.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        anchorView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from covering or intercepting the activity while its full
        // height tracks the keyboard.
        this.setWidth(0);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24445).isSupported) {
                    return;
                }
                if (contentView != null) {
                    updateKeyboardHeight();
                }
            }
        });
    }

    public void showAtAnchor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24438).isSupported) {
            return;
        }
        // Without a window token the anchor is not attached yet, and showing the popup would fail,
        // so the call is ignored.
        if (isShowing() || anchorView.getWindowToken() == null) {
            return;
        }
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * The listener is cleared before dismiss so layout passes during teardown report nothing.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24439).isSupported) {
            return;
        }
        listener = null;
        dismiss();
    }

    public void setListener(ScrollPositionCallback listener) {
        this.listener = listener;
    }

    private void updateKeyboardHeight() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24440).isSupported) {
            return;
        }
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);

        int orientation = getOrientation();
        int cutoutHeight = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getCutoutHeight() : 0;
        // On MIUI before Android P the display size can be smaller than the content view, so the
        // content bottom is used when it is larger.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && RomUtils.isMiui()) {
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            if (contentView != null) {
                screenSize.y = Math.max(contentView.getBottom(), screenSize.y);
            }
        }

        // For example, a 2000 px screen with an 80 px top cutout and a visible frame ending at
        // 1300 gives a keyboard height of 780.
        int keyboardHeight = screenSize.y + cutoutHeight - rect.bottom;
        // Zero or negative means the keyboard is hidden, reported as 0.
        if (keyboardHeight <= 0) {
            notifyHeightChanged(0, orientation);
        } else {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitHeight = keyboardHeight;
                notifyHeightChanged(portraitHeight, orientation);
            } else {
                landscapeHeight = keyboardHeight;
                notifyHeightChanged(landscapeHeight, orientation);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private int getCutoutHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24441);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        View mDecorView = activity.getWindow().getDecorView();

        if (mDecorView == null) {
            return 0;
        }

        int result = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            WindowInsets windowInsets = mDecorView.getRootWindowInsets();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                DisplayCutout cutout = windowInsets.getDisplayCutout();
                if (cutout != null) {
                    List<Rect> rects = cutout.getBoundingRects();

                    // only cutouts touching the top edge are counted
                    for (Rect rect : rects) {

                        if (rect.top == 0) {
                            // Several top cutouts are summed, e.g. two 80 px notches give 160.
                            result += rect.bottom - rect.top;
                        }
                    }
                }
            }
        }

        return result;
    }

    /**
     * Reads the current orientation from the activity's configuration, e.g.
     * Configuration.ORIENTATION_PORTRAIT.
     */
    private int getOrientation() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24442);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        return configuration.orientation;
    }

    private void notifyHeightChanged(int height, int orientation) {
        if (PatchProxy.proxy(new Object[]{height, orientation}, this, changeQuickRedirect, false, 24443).isSupported) {
            return;
        }
        // Repeated heights are filtered out; lastNotifiedHeight changes only when a listener
        // received the value, so a listener set later still gets the next reading.
        if (listener != null && lastNotifiedHeight != height) {
            listener.onPositionChanged(height, orientation);
            lastNotifiedHeight = height;
        }
    }
}
