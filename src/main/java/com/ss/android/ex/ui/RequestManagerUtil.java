package com.ss.android.ex.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class RequestManagerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    @NonNull
    public static GlideRequests getRequestManager(@NonNull View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 26189);
        // Requests follow the view's fragment or activity lifecycle. The cast requires Glide.with
        // to return GlideRequests.
        return proxy.isSupported ? (GlideRequests) proxy.result : (GlideRequests) Glide.with(view);
    }
}
