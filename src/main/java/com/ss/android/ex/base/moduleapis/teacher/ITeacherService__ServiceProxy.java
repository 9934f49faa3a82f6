/*
 * Connects ITeacherService to its implementation ExTeacherService. newInstance hands back a new
 * ExTeacherService, and collectService adds the matching interface-to-implementation name entry to
 * the map it is given. Each method defers to the changeQuickRedirect patch hook first and bypasses
 * its own code when the hook handles the call.
 */
package com.ss.android.ex.base.moduleapis.teacher;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.teacher.ExTeacherService;

import java.util.Map;

public class ITeacherService__ServiceProxy implements IServiceProxy<ITeacherService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ITeacherService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14378);
        if (proxy.isSupported) {
            return (ITeacherService) proxy.result;
        }
        return new ExTeacherService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14379).isSupported) {
            // Calling this again with the same map overwrites the entry with an identical value.
            map.put("com.ss.android.ex.base.moduleapis.teacher.ITeacherService", "com.ss.android.ex.business.teacher.ExTeacherService");
        }
    }
}
