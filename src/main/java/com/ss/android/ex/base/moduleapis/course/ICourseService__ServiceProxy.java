/*
 * Supplies ICourseService to the service manager. newInstance builds an ExCourseService, and
 * collectService writes the interface-to-implementation class-name pair into the given map. Both
 * methods defer to a Robust patch when one supports the call.
 */
package com.ss.android.ex.base.moduleapis.course;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.course.ExCourseService;

import java.util.Map;

public class ICourseService__ServiceProxy implements IServiceProxy<ICourseService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ICourseService newInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14357);
        if (result.isSupported) {
            return (ICourseService) result.result;
        }
        return new ExCourseService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14358).isSupported) {
            return;
        }
        // Names are plain strings, so renaming either class needs a matching change here, and put
        // replaces any earlier entry under the same key.
        map.put("com.ss.android.ex.base.moduleapis.course.ICourseService", "com.ss.android.ex.business.course.ExCourseService");
    }
}
