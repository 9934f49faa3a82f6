/*
 * Links the ITrackerManager interface to TrackerManagerImpl for the service manager.
 * collectService records the interface-to-implementation class-name pair in the supplied map, and
 * newInstance returns a new TrackerManagerImpl on each call unless a PatchProxy redirect supplies
 * the object.
 */
package com.ss.android.ex.event.api;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.event.impl.TrackerManagerImpl;

import java.util.Map;

public class ITrackerManager__ServiceProxy implements IServiceProxy<ITrackerManager> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ITrackerManager newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24723);
        if (proxy.isSupported) {
            return (ITrackerManager) proxy.result;
        }
        return new TrackerManagerImpl();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 24724).isSupported) {
            // The key is the interface's fully qualified name, so an existing entry is
            // overwritten.
            map.put("com.ss.android.ex.event.api.ITrackerManager", "com.ss.android.ex.event.impl.TrackerManagerImpl");
        }
    }
}
