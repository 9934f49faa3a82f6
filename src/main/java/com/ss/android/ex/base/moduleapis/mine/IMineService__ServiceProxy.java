/*
 * Builds and registers the implementation of IMineService. collectService adds an entry mapping
 * the interface name to ExMineService, and newInstance constructs that class. Both methods first
 * hand the call to the patch hook in changeQuickRedirect and return early when it reports the call
 * as handled.
 */
package com.ss.android.ex.base.moduleapis.mine;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.mine.ExMineService;

import java.util.Map;

public class IMineService__ServiceProxy implements IServiceProxy<IMineService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IMineService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14365);
        if (proxy.isSupported) {
            return (IMineService) proxy.result;
        }
        // Each call makes a new ExMineService; nothing is cached here.
        return new ExMineService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14366).isSupported) {
            map.put("com.ss.android.ex.base.moduleapis.mine.IMineService", "com.ss.android.ex.business.mine.ExMineService");
        }
    }
}
