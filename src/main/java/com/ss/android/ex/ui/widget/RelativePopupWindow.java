package com.ss.android.ex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.core.widget.PopupWindowCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Places the popup relative to an anchor view. The vertical code (anchorGravity) and horizontal
 * code (contentGravity) are applied independently on top of the caller's offsets.
 */
public class RelativePopupWindow extends PopupWindow {
    public static ChangeQuickRedirect changeQuickRedirect;

    public RelativePopupWindow() {
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 根据某个view弹框
     *
     * @param anchor        the view used as the anchor for this PopupWindow.
     * @param anchorGravity vertical position relative to the anchor:
     *                      0 centered, 1 above, 2 below, 3 top aligned, 4 bottom aligned.
     * @param contentGravity horizontal position relative to the anchor:
     *                      0 centered, 1 left of it, 2 right of it, 3 left aligned, 4 right aligned.
     * @param drawDirect    true to show as a drop-down with clipping enabled,
     *                      false to show at a location in the anchor's window.
     */
    public void showAtAnchor(@NonNull View anchor, int anchorGravity, int contentGravity,
                             boolean drawDirect) {
        // When the redirect hook reports the call as handled, the body is skipped. The same holds
        // for every PatchProxy check in these files.
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(anchorGravity), new Integer(contentGravity), new Byte(drawDirect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26603).isSupported) {
            return;
        }
        // Same placement as showAtOffset with no extra shift in either axis.
        showAtOffset(anchor, anchorGravity, contentGravity, 0, 0, drawDirect);
    }

    /**
     * 根据某个view弹框
     *
     * @param anchor        the view used as the anchor for this PopupWindow.
     * @param anchorGravity vertical position relative to the anchor:
     *                      0 centered, 1 above, 2 below, 3 top aligned, 4 bottom aligned.
     * @param contentGravity horizontal position relative to the anchor:
     *                      0 centered, 1 left of it, 2 right of it, 3 left aligned, 4 right aligned.
     * @param xOffset       horizontal offset of the PopupWindow.
     * @param yOffset       vertical offset of the PopupWindow.
     * @param drawDirect    true to show as a drop-down with clipping enabled,
     *                      false to show at a location in the anchor's window.
     */
    public void showAtOffset(@NonNull View anchor, int anchorGravity, int contentGravity, int xOffset,
                             int yOffset, boolean drawDirect) {
        if (PatchProxy.proxy(new Object[]{anchor, new Integer(anchorGravity), new Integer(contentGravity), new Integer(xOffset), new Integer(yOffset), new Byte(drawDirect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 26605).isSupported) {
            return;
        }
        // Clipping is on only in drop-down mode. In location mode the popup may extend past the
        // window edges.
        setClippingEnabled(drawDirect);
        View contentView = getContentView();
        // The content must be measured before the switches below, because every case except 2 and
        // 3 uses its measured size.
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight();

        // In drop-down mode the framework already starts at the anchor's bottom-left, so offsets
        // stay relative to it. In location mode the same origin is built here in window
        // coordinates.
        if (!drawDirect) {
            // start from the anchor's bottom-left corner in window coordinates
            int[] location = new int[2];
            anchor.getLocationInWindow(location);
            xOffset += location[0];
            yOffset += location[1] + anchor.getHeight();
        }

        // The origin is the anchor's bottom edge. Example with anchor top 100, anchor height 40,
        // content height 60, origin 140: 0 gives 90 (centres line up at 120), 1 gives 40 (ends at
        // anchor top), 2 stays 140, 3 gives 100, 4 gives 80 (bottoms align). Any other value
        // behaves like 2.
        switch (anchorGravity) {
            case 0:
                yOffset -= anchor.getHeight() / 2 + contentViewHeight / 2;
                break;
            case 1:
                yOffset -= contentViewHeight + anchor.getHeight();
                break;
            case 2:
                break;
            case 3:
                yOffset -= anchor.getHeight();
                break;
            case 4:
                yOffset -= contentViewHeight;
                break;
        }

        // The origin is the anchor's left edge. Example with anchor width 100 and content width
        // 60: 0 adds 20, 1 subtracts 60, 2 adds 100, 3 adds nothing, 4 adds 40 so the right edges
        // align. Any other value behaves like 3.
        switch (contentGravity) {
            case 0:
                xOffset += anchor.getWidth() / 2 - contentViewWidth / 2;
                break;
            case 1:
                xOffset -= contentViewWidth;
                break;
            case 2:
                xOffset += anchor.getWidth();
                break;
            case 3:
                break;
            case 4:
                xOffset -= contentViewWidth - anchor.getWidth();
                break;
        }
        if (drawDirect) {
            PopupWindowCompat.showAsDropDown(this, anchor, xOffset, yOffset, Gravity.NO_GRAVITY);
        } else {
            showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
        }
    }

    /**
     * WRAP_CONTENT measures unconstrained so the content reports its natural size. Every other
     * value is made an EXACTLY spec from its size bits.
     */
    private static int toMeasureSpec(int lp) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(lp)}, null, changeQuickRedirect, true, 26606);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(lp),
                getMeasureMode(lp));
    }

    private static int getMeasureMode(int lp) {
        if (lp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.UNSPECIFIED;
        }
        return View.MeasureSpec.EXACTLY;
    }

}
