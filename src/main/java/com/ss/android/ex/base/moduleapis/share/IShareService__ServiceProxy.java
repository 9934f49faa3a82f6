/*
 * Supplies ExShareService as the implementation of IShareService. collectService registers the
 * name mapping in a caller-owned map, and newInstance builds a new ExShareService. The patch hook
 * in changeQuickRedirect is consulted first each time and can replace either method's behaviour.
 */
package com.ss.android.ex.base.moduleapis.share;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.share.ExShareService;

import java.util.Map;

public class IShareService__ServiceProxy implements IServiceProxy<IShareService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IShareService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14373);
        if (proxy.isSupported) {
            return (IShareService) proxy.result;
        }
        // There is no singleton here; each invocation returns a distinct object.
        return new ExShareService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14374).isSupported) {
            map.put("com.ss.android.ex.base.moduleapis.share.IShareService", "com.ss.android.ex.share.ExShareService");
        }
    }
}
