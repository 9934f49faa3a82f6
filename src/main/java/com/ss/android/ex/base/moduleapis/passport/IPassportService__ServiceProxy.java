/*
 * Serves as the registration and factory entry for IPassportService, backed by PassportService
 * from the passport apis package. newInstance returns a newly constructed PassportService, and
 * collectService writes the interface-to-implementation name pair into the supplied map. Each
 * method lets the changeQuickRedirect patch hook answer first.
 */
package com.ss.android.ex.base.moduleapis.passport;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.passport.apis.PassportService;

import java.util.Map;

public class IPassportService__ServiceProxy implements IServiceProxy<IPassportService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IPassportService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14369);
        if (proxy.isSupported) {
            return (IPassportService) proxy.result;
        }
        // A new PassportService is created on every call that the patch hook does not handle.
        return new PassportService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14370).isSupported) {
            map.put("com.ss.android.ex.base.moduleapis.passport.IPassportService", "com.ss.android.ex.passport.apis.PassportService");
        }
    }
}
