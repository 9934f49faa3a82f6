/*
 * Pairs IPublicCourseService with ExPublicCourseService. newInstance creates one
 * ExPublicCourseService per call, and collectService stores the two class names as a map entry.
 * Before doing either, each method asks the patch hook in changeQuickRedirect whether it handles
 * the call, and returns the hook's result or does nothing when it does.
 */
package com.ss.android.ex.base.moduleapis.publiccourse;

import com.bytedance.news.common.service.manager.IServiceProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.ss.android.ex.business.publicourse.ExPublicCourseService;

import java.util.Map;

public class IPublicCourseService__ServiceProxy implements IServiceProxy<IPublicCourseService> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public IPublicCourseService newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14371);
        if (proxy.isSupported) {
            return (IPublicCourseService) proxy.result;
        }
        return new ExPublicCourseService();
    }

    @Override
    public void collectService(Map<String, String> map) {
        if (!PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 14372).isSupported) {
            // The value string must match the real package of ExPublicCourseService, including its
            // spelling, for lookups by name to succeed.
            map.put("com.ss.android.ex.base.moduleapis.publiccourse.IPublicCourseService", "com.ss.android.ex.business.publicourse.ExPublicCourseService");
        }
    }
}
