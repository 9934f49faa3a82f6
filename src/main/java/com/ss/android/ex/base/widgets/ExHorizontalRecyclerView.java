/*
 * RecyclerView that, unless a patch takes over, intercepts touches exactly as RecyclerView does.
 * It offers only the constructor taking attributes, which is the one used for XML inflation.
 */
package com.ss.android.ex.base.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class ExHorizontalRecyclerView extends RecyclerView {
    public static ChangeQuickRedirect patchRedirect;

    public ExHorizontalRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // A patch that handles this call returns its own interception decision.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{e}, this, patchRedirect, false, 14906);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return super.onInterceptTouchEvent(e);
    }
}
