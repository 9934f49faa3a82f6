/*
 * Provides IIndexService to the service manager. newInstance constructs an ExIndexService, and
 * collectService records which class implements the interface. PatchProxy.proxy runs first in each
 * method, and a supported patch result ends the call early.
 */
package com.ss.android.ex.base.moduleapis.index;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.index.ExIndexService;

import java.util.Map;

public class IIndexService__ServiceProxy implements IServiceProxy<IIndexService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IIndexService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14361);
        // Once a patch supports the call, its result is returned as is, and no ExIndexService is
        // built.
        if (result.isSupported) {
            return (IIndexService) result.result;
        }
        return new ExIndexService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14362).isSupported) {
            return;
        }
        map.put("com.ss.android.ex.base.moduleapis.index.IIndexService", "com.ss.android.ex.business.index.ExIndexService");
    }
}
