/*
 * Builds and registers the application service. newInstance constructs AppService for IAppService,
 * and collectService adds the matching pair of fully qualified class names to the caller's lookup
 * map. Either method may be answered by a Robust patch instead.
 */
package com.ss.android.ex.base.moduleapis.application;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.parent.service.AppService;

import java.util.Map;

public class IAppService__ServiceProxy implements IServiceProxy<IAppService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IAppService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14338);
        if (result.isSupported) {
            return (IAppService) result.result;
        }
        // Reached only when no patch handled the call, and each call yields a new object, so
        // reusing one instance is left to the caller.
        return new AppService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14339).isSupported) {
            return;
        }
        map.put("com.ss.android.ex.base.moduleapis.application.IAppService", "com.ss.android.ex.parent.service.AppService");
    }
}
