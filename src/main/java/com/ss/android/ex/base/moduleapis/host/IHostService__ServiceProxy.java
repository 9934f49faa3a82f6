/*
 * Maps IHostService to ExHostService. newInstance creates the implementation, and collectService
 * registers the pair of class names in the shared map. A loaded Robust patch can take over either
 * method before its body runs.
 */
package com.ss.android.ex.base.moduleapis.host;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.business.host.ExHostService;

import java.util.Map;

public class IHostService__ServiceProxy implements IServiceProxy<IHostService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IHostService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14359);
        if (result.isSupported) {
            return (IHostService) result.result;
        }
        return new ExHostService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14360).isSupported) {
            return;
        }
        // put overwrites any earlier entry under this key, so the last proxy to register it wins.
        map.put("com.ss.android.ex.base.moduleapis.host.IHostService", "com.ss.android.business.host.ExHostService");
    }
}
