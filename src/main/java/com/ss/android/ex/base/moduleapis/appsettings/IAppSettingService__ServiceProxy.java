/*
 * Ties IAppSettingService to ExAppSettingService for the service manager. newInstance creates the
 * implementation, and collectService registers the two class names as a key and value. Before
 * either body runs, PatchProxy.proxy is asked whether a patch supports the call.
 */
package com.ss.android.ex.base.moduleapis.appsettings;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.component.appsettings.ExAppSettingService;

import java.util.Map;

public class IAppSettingService__ServiceProxy implements IServiceProxy<IAppSettingService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IAppSettingService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14340);
        if (result.isSupported) {
            return (IAppSettingService) result.result;
        }
        return new ExAppSettingService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        // A patch that handles this call returns before the map is touched, so the patch alone
        // decides what gets registered.
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14341).isSupported) {
            return;
        }
        map.put("com.ss.android.ex.base.moduleapis.appsettings.IAppSettingService", "com.ss.android.ex.component.appsettings.ExAppSettingService");
    }
}
