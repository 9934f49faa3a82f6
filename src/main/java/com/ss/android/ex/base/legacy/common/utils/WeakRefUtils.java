/*
 * Null-safe unwrap of a java.lang.ref.Reference: a null reference gives null, otherwise get() is
 * returned, which is also null once the referent has been cleared.
 */
package com.ss.android.ex.base.legacy.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.ref.Reference;

/**
 * 弱引用工具类
 *
 */
public class WeakRefUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 获取 弱引用的实际对象
     *
     * @param reference 弱引用对象
     * @return 可能为null
     */
    public static <T> T getReferent(Reference<T> reference) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{reference}, null, changeQuickRedirect, true, 13027);
        if (result.isSupported) {
            return (T) result.result;
        }
        if (reference == null) {
            return null;
        }
        return reference.get();
    }
}
