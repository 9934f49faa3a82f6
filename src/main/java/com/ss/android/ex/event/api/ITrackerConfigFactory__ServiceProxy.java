/*
 * Links the ITrackerConfigFactory interface to TrackerConfigFactoryImpl for the service manager.
 * collectService records the interface-to-implementation class-name pair in the supplied map, and
 * newInstance builds a fresh implementation object on each call unless a PatchProxy redirect
 * supplies one.
 */
package com.ss.android.ex.event.api;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.parent.configuration.tea.TrackerConfigFactoryImpl;

import java.util.Map;

public class ITrackerConfigFactory__ServiceProxy implements IServiceProxy<ITrackerConfigFactory> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ITrackerConfigFactory newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24719);
        if (proxy.isSupported) {
            return (ITrackerConfigFactory) proxy.result;
        }
        return new TrackerConfigFactoryImpl();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 24720).isSupported) {
            // The key is the interface's fully qualified name, so an existing entry for it is
            // overwritten; nothing is added when the redirect handles the call.
            map.put("com.ss.android.ex.event.api.ITrackerConfigFactory", "com.ss.android.ex.parent.configuration.tea.TrackerConfigFactoryImpl");
        }
    }
}
