/*
 * Deprecated pass-through that returns ServiceManager.getService(clazz) for the requested class,
 * unless a Robust patch installed in patchRedirect supplies the result first.
 */
package com.bytedance.frameworks.observer;

import com.bytedance.news.common.service.manager.ServiceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

@Deprecated
public class ServiceFacade {
    public static ChangeQuickRedirect patchRedirect;

    public static <T> T getService(Class<T> clazz) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{clazz}, null, patchRedirect, true, 5194);
        if (proxy.isSupported) {
            return (T) proxy.result;
        }
        return ServiceManager.getService(clazz);
    }
}
