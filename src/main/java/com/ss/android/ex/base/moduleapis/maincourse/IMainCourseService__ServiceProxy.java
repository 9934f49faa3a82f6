/*
 * Creation and registration hook for IMainCourseService. newInstance returns a new
 * ExMainCourseService, and collectService stores the interface name as the key and the
 * implementation name as the value. Each body runs only when no Robust patch reports the call as
 * supported.
 */
package com.ss.android.ex.base.moduleapis.maincourse;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.maincourse.ExMainCourseService;

import java.util.Map;

public class IMainCourseService__ServiceProxy implements IServiceProxy<IMainCourseService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IMainCourseService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14363);
        if (result.isSupported) {
            return (IMainCourseService) result.result;
        }
        return new ExMainCourseService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14364).isSupported) {
            return;
        }
        // Lookups by interface name find this implementation name only after collectService has
        // run on the same map.
        map.put("com.ss.android.ex.base.moduleapis.maincourse.IMainCourseService", "com.ss.android.ex.business.maincourse.ExMainCourseService");
    }
}
