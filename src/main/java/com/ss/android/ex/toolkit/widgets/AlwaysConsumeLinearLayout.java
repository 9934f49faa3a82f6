/*
 * A LinearLayout that claims every touch gesture it receives. Before each dispatch it asks its
 * parents not to intercept. It then passes the event to its children as usual but reports it
 * consumed whatever they return. Because ACTION_DOWN is reported consumed, the rest of the gesture
 * keeps arriving here even over empty areas.
 */
package com.ss.android.ex.toolkit.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class AlwaysConsumeLinearLayout extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AlwaysConsumeLinearLayout(Context context) {
        super(context);
    }

    public AlwaysConsumeLinearLayout(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AlwaysConsumeLinearLayout(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 26073);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        requestDisallowInterceptTouchEvent(true);
        super.dispatchTouchEvent(motionEvent);
        return true;
    }
}
