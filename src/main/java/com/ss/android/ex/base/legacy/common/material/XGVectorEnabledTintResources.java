/*
 * Wraps the appcompat vector-aware resource lookup so that a drawable id that cannot be found
 * yields a transparent ColorDrawable instead of propagating NotFoundException. Only
 * getDrawable(int) is overridden; every other lookup goes straight to the superclass.
 */
package com.ss.android.ex.base.legacy.common.material;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VectorEnabledTintResources;

import com.bytedance.common.utility.Logger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 资源找不到时返回透明的 Drawable，而不是抛出异常
 */
public class XGVectorEnabledTintResources extends VectorEnabledTintResources {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first failed lookup and reused for every later miss.
     */
    private Drawable fallbackDrawable;

    public XGVectorEnabledTintResources(@NonNull Context context, @NonNull Resources impl) {
        super(context, impl);
    }

    @Override
    public Drawable getDrawable(int id) throws Resources.NotFoundException {
        // When the patch redirect reports the call as supported, its result replaces the whole
        // lookup.
        final PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{id}, this, patchRedirect, false, 12916);
        if (patchProxyResult.isSupported) {
            return (Drawable) patchProxyResult.result;
        }
        try {
            return super.getDrawable(id);
        } catch (NotFoundException e) {
            e.printStackTrace();
            if (Logger.debug()) {
                Logger.throwException(e);
            }

            if (fallbackDrawable == null) {
                fallbackDrawable = new ColorDrawable(Color.TRANSPARENT);
            }
            return fallbackDrawable.mutate();
        }
    }
}
