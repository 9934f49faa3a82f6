/*
 * Links IMinorCourseService to ExMinorCourseService. collectService records both fully qualified
 * names as a key/value pair in the caller's map, and newInstance returns a fresh
 * ExMinorCourseService. In both methods a patch installed in changeQuickRedirect can take over
 * first, and its result replaces the normal body when isSupported is set.
 */
package com.ss.android.ex.base.moduleapis.minorcourse;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.minorcourse.ExMinorCourseService;

import java.util.Map;

public class IMinorCourseService__ServiceProxy implements IServiceProxy<IMinorCourseService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IMinorCourseService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14367);
        if (proxy.isSupported) {
            return (IMinorCourseService) proxy.result;
        }
        return new ExMinorCourseService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14368).isSupported) {
            // The key is the interface name and the value is the implementation name, both as
            // plain strings.
            map.put("com.ss.android.ex.base.moduleapis.minorcourse.IMinorCourseService", "com.ss.android.ex.business.minorcourse.ExMinorCourseService");
        }
    }
}
